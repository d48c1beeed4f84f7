/*
 * A guest binds an email from the user center, then changes that account's password twice. A wrong
 * current password only shows a toast, and the player stays logged in. The correct one is entered
 * in a user center opened for a different activity, and it logs the player out. The game sent
 * "switchaccount" at the start, so its reply arrives only at that logout.
 */
package com.ixtano.tsdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.CMDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * A guest binds an email in the user center, and the email account then changes its password there: a wrong
 * current password keeps the player in, the right one (given in the user center shown for another activity) logs
 * out and the game's stored "switchaccount" hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class OChangePawDialogTest {
    private static final String EMAIL = "dan@mail.example";

    @Test
    public void guestBindsAnEmailThenChangesThePassword() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // switchaccount is sent before login and left pending. Its reply arrives only when the
        // player is logged out.
        game.send("{\"type\":\"switchaccount\"}");
        game.send("{\"type\":\"login\"}");
        game.await("login");
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");

        Ui.tapBall();
        Ui.pick("Upgrade account");
        Ui.tap("Bind email");
        Ui.type("Email", EMAIL);
        Ui.type("Password", "pass1234");
        Ui.tap("Bind");
        // Bind first sends a mail to the address. The password goes with the later bind_email_v2
        // call, after the mail is confirmed.
        assertEquals(EMAIL, server.params("/v1/usercenter/send_bind_email").get("email"));
        assertTrue(server.confirmMail(EMAIL));
        Ui.tap("Next");
        assertEquals("pass1234", server.params("/v1/usercenter/bind_email_v2").get("new_password"));
        assertNull(Ui.top());

        Ui.tapBall();
        // After binding, the user center shows the account as an email account, which offers
        // Change password.
        assertNotNull(Ui.find("Email"));
        Ui.pick("Change password");
        Ui.type("Current password", "wrong");
        Ui.type("New password", "pass5678");
        Ui.type("Confirm the new password", "pass5678");
        Ui.tap("Next");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong current password leaves switchaccount unanswered, so the player is still logged
        // in.
        assertNull(game.reply("switchaccount"));

        // from the user center shown for another activity, the password is changed on that one
        Ui.top().onBackPressed();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CMDialogUtils.getInstance().showUserCenterDialog(other);
        Ui.pick("Change password");
        // The dialog's context wraps the other activity, so the change-password form is built on
        // that one.
        assertSame(other, ((ContextWrapper) Ui.top().getContext()).getBaseContext());
        // The fields are filled in a different order than in the first attempt. The change still
        // succeeds, so the order of entry does not matter.
        Ui.type("New password", "pass5678");
        Ui.type("Confirm the new password", "pass5678");
        Ui.type("Current password", "pass1234");
        Ui.tap("Next");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", game.await("switchaccount").getString("res"));
        // A successful change ends the session: the user model is cleared and switchaccount
        // answers with res "0".
        assertNull(HCUtils.getUserModel());
    }

}
