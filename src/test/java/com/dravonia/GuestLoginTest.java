/*
 * Follows one guest account from its creation through the guest hint to later logins, checking the
 * server's calls and params. It then reloads a stored account list that holds an entry without an
 * openid, and shows the guest hint on a plain activity. Auto guest login is off, so the first
 * login command stops at the login dialog.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sdkserver.SdkServer;

/** The guest's login: a new guest through the guest hint, then the stored guest on the next logins; the hint for
 *  another activity. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @Test
    public void newGuestThenStoredGuest() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        HCUtils.setIsAutoGuestLogin(false); // what a config with third_config.auto_guest_login 0 sets
        game.send("{\"type\":\"login\"}");
        assertTrue(Ui.top() instanceof OLoginDialog);
        Ui.tap("More ways to log in");
        Ui.tap("Play as guest");
        assertTrue(Ui.top() instanceof OGuestHintDialog);
        // While the hint shows, the game has had no reply yet; only OK leads on to the login.
        assertTrue(game.replies.isEmpty());
        Ui.tap("OK");
        Map<String, Object> guest = game.loggedIn(server);
        // The anonymous account request comes before the register that creates the guest.
        assertTrue(server.calls().indexOf("/v1/user/anonymous_account") < server.calls().indexOf("/v1/user/register"));
        assertEquals("guest", guest.get("type"));
        // The account is registered under the username that the register request carried.
        assertEquals(server.params("/v1/user/register").get("username"), guest.get("username"));
        assertNull(Ui.top());

        // the next login logs the stored guest in by itself, the last account being a guest
        game.replies.clear();
        game.send("{\"type\":\"login\"}");
        assertEquals(guest.get("username"), game.loggedIn(server).get("username"));
        // The automatic login goes through /v1/user/login with the stored guest's username instead
        // of registering again.
        assertEquals(guest.get("username"), server.params("/v1/user/login").get("username"));

        // after a logout the login dialog shows; its guest entry logs the stored guest in
        game.send("{\"type\":\"logout\"}");
        game.replies.clear();
        game.send("{\"type\":\"login\"}");
        Ui.tap("More ways to log in");
        Ui.tap("Play as guest");
        assertEquals(guest.get("username"), game.loggedIn(server).get("username"));
        // One register across all three logins shows that the later ones reused the stored guest.
        assertEquals(1, server.calls().stream().filter("/v1/user/register"::equals).count());
        assertNull(Ui.top());

        // a stored account without an openid: reloading the list keeps the other stored accounts
        Utils.getInstance().setOSpAccount(game.activity, Utils.getInstance().getOSpAccount(game.activity)
                .replaceFirst("]$", ",{\"username\":\"old\"},{\"openid\":\"555\",\"username\":\"other\"}]"));
        Utils.getInstance().loadUserList(game.activity);
        // The entry that has an openid survives the reload.
        assertTrue(Utils.getInstance().getOSpAccount(game.activity).contains("\"openid\":\"555\""));

        // shown for another activity, the guest hint is built on that one
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CMDialogUtils.getInstance().showGuestHintDialog(other, OSDK.getInstance().mOSDKHandler);
        // The dialog's context wraps the other activity, not MainActivity.
        assertSame(other, ((ContextWrapper) Ui.top().getContext()).getBaseContext());
    }
}
