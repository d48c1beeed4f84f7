/*
 * Logs a player in through GamePlayer, then opens the account upgrade dialog three times. The
 * first time it is dismissed without binding. The second time it binds Facebook through the
 * button, and the third time it binds LINE through "More ways to bind". Each sign-in is answered
 * by faking the provider activity's result. Afterwards the test checks the backend's bind
 * parameters, the upgrade and bind counters, and the third account the SDK reports.
 */
package com.ixtano.hc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * The game's own account upgrade call (showHCAccUpgradeDialog / dismissHCAccUpgradeDialog) binding Facebook,
 * then LINE: the upgrade and bind callbacks hear of each bind, and getThirdAccount names the bound account.
 */
@RunWith(RobolectricTestRunner.class)
public class HCAccUpgradeTest {

    @Test
    public void gameShowsTheUpgradeDialogAndHearsOfTheBinds() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        // The upgrade dialog is only meaningful for a logged-in account, so the test waits for
        // login to finish first.
        game.await("login");
        // The one-element arrays let the lambdas increment counters the test can read afterwards.
        int[] upgraded = {0}, bound = {0};
        HC.getInstance().initBindThirdCallback(() -> bound[0]++);

        HC.getInstance().showHCAccUpgradeDialog(game.activity, () -> upgraded[0]++);
        GamePlayer.settle(300);
        assertTrue(Ui.top() instanceof OAccUpgradeDialog);
        HC.getInstance().dismissHCAccUpgradeDialog();
        assertNull(Ui.top());
        // Dismissing the dialog from the game side runs neither callback.
        assertEquals(0, upgraded[0]);

        HC.getInstance().showHCAccUpgradeDialog(game.activity, () -> upgraded[0]++);
        Ui.tap("Bind Facebook");
        answer(game, new Intent().putExtra("user_id", "fb-7").putExtra("token", "fb-token")
                .putExtra("name", "Eve").putExtra("email", "eve@fb.example"));
        // The user_id extra from the sign-in result is what reaches the bind request as
        // third_openid.
        assertEquals("fb-7", server.params("/v1/third/bind").get("third_openid"));
        // A successful bind closes the dialog by itself and runs each callback once.
        assertNull(Ui.top());
        assertEquals(1, upgraded[0]);
        assertEquals(1, bound[0]);
        ThirdAccountModel third = HC.getInstance().getThirdAccount();
        // The third account is built from the sign-in result's name and email extras.
        assertEquals("facebook", third.getType());
        assertEquals("eve@fb.example", third.getEmail());
        assertEquals("Eve", third.getName());

        HC.getInstance().showHCAccUpgradeDialog(game.activity, () -> upgraded[0]++);
        Ui.tap("More ways to bind");
        Ui.tap("Bind LINE");
        answer(game, new Intent().putExtra("user_id", "ln-9").putExtra("display_name", "Eve L")
                .putExtra("access_token", "ln-token"));
        assertEquals("line", server.params("/v1/third/bind").get("third_type"));
        assertEquals(2, upgraded[0]);
        assertEquals(2, bound[0]);
        // After the second bind, the reported account reflects LINE's display name.
        assertEquals("Eve L", HC.getInstance().getThirdAccount().getName());
    }

    /** Answers the sign-in activity the bind started, as its provider would. */
    private static void answer(GamePlayer game, Intent result) {
        // This takes the most recent startActivityForResult intent, the sign-in the tapped bind
        // button launched.
        Intent signIn = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        // The OK result and its extras go back to the activity as if the provider had answered.
        shadowOf(game.activity).receiveResult(signIn, Activity.RESULT_OK, result);
        // The wait gives the resulting bind request and its callbacks time to finish.
        GamePlayer.settle(1500);
    }
}
