/*
 * Runs a chain of logins against one SdkServer and one GamePlayer, so each step starts from the
 * account the previous step left. The chain is a guest binding Facebook, then Facebook, Google and
 * LINE sign-ins, each followed by an auto-login of the same account. Ui drives the dialogs by
 * their shown text, and answer returns each sign-in activity's result through ShadowActivity. The
 * server's guestNeedUpgrade and needBind switches decide whether the bind hint shows at login.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.model.OGuestAccModel;
import com.ixtano.tsdk.common.utils.NetWorkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import sdkserver.SdkServer;

/**
 * Google, Facebook and LINE sign-in (their stand-ins answer the sign-in activity), a cancelled sign-in, the
 * auto-login by the last account's type, and the bind hint at login: binding a guest to Facebook, skipping.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private static final String LOGIN = "{\"type\":\"login\"}", LOGOUT = "{\"type\":\"logout\"}";

    @Test
    public void signsInByGoogleFacebookAndLine() throws Exception {
        // guestNeedUpgrade(true) makes the first login's new guest get the bind hint.
        SdkServer server = SdkServer.start().guestNeedUpgrade(true);
        GamePlayer game = new GamePlayer();
        game.start();

        // a new guest is asked to bind and binds Facebook: the login then ends
        game.send(LOGIN);
        assertTrue(Ui.top() instanceof OBindHintDialog);
        Ui.tap("Bind now");
        assertTrue(Ui.top() instanceof OAccUpgradeDialog);
        Ui.tap("Bind Facebook");
        Intent facebook = new Intent().putExtra("user_id", "fb-7").putExtra("token", "fbt").putExtra("name", "Ann");
        // This result binds rather than signs in: the bind call carries fb-7 as third_openid.
        answer(game, facebook);
        assertEquals("fb-7", server.params("/v1/third/bind").get("third_openid"));
        Map<String, Object> bound = game.loggedIn(server);
        assertEquals("facebook", bound.get("type"));
        assertNull(Ui.top());
        // the bind deleted the guest account the server kept for this device: there is none to restore
        OGuestAccModel[] kept = {new OGuestAccModel()};
        // The array starts with a non-null model, so null after settling means the server returned
        // no guest rather than that the callback never ran.
        NetWorkUtils.getInstance().guestGet(game.activity, m -> kept[0] = m);
        GamePlayer.settle(1000);
        assertNull(kept[0]);
        // Turned off, so that later logins go straight to the sign-in buttons.
        server.guestNeedUpgrade(false);

        // the bound account signs in by Facebook; then by itself on the next login
        game.send(LOGOUT);
        game.send(LOGIN);
        // Signing in by Facebook finds the same openid as the bound account.
        assertEquals(bound.get("openid"), signIn(game, server, "Sign in with Facebook", facebook).get("openid"));
        autoLogin(game, server, bound);

        game.send(LOGOUT);
        game.send(LOGIN);
        Intent googleUser = new Intent().putExtra("id", "g-1").putExtra("email", "ann@gmail.example");
        Map<String, Object> google = signIn(game, server, "Sign in with Google", googleUser);
        assertEquals("google", google.get("type"));
        // The Google result's email reaches the server as third_email.
        assertEquals("ann@gmail.example", server.params("/v1/third/login").get("third_email"));
        autoLogin(game, server, google);

        // LINE sits under "more ways"
        game.send(LOGOUT);
        game.send(LOGIN);
        // The LINE button shows only after this tap.
        Ui.tap("More ways to log in");
        Intent lineUser = new Intent().putExtra("user_id", "ln-3").putExtra("access_token", "lt");
        Map<String, Object> line = signIn(game, server, "Sign in with LINE", lineUser);
        assertEquals("line", line.get("type"));
        autoLogin(game, server, line);

        // an account without an email is asked to bind one; skipping ends the login
        server.needBind(true);
        game.replies.clear();
        game.send(LOGIN);
        assertTrue(Ui.top() instanceof OBindHintDialog);
        // No reply while the hint shows: the login ends only once the hint is left.
        assertTrue(game.replies.isEmpty());
        Ui.tap("Skip for now");
        assertEquals(line.get("openid"), game.loggedIn(server).get("openid"));
        assertNull(Ui.top());
    }

    /** From the login dialog: a cancelled sign-in leaves it up with no reply; then one with this result signs in.
     *  Returns the account. */
    private static Map<String, Object> signIn(GamePlayer game, SdkServer server, String button, Intent result) {
        game.replies.clear();
        Ui.tap(button);
        // A null result is answered as RESULT_CANCELED, and the login dialog must stay.
        answer(game, null);
        assertTrue(Ui.top() instanceof OLoginDialog);
        assertTrue(game.replies.isEmpty());
        // The same button again, now answered with the real result.
        Ui.tap(button);
        answer(game, result);
        Map<String, Object> account = game.loggedIn(server);
        assertNull(Ui.top());
        return account;
    }

    /** The next login signs the last account in again by its type, with no dialog. */
    private static void autoLogin(GamePlayer game, SdkServer server, Map<String, Object> account) {
        game.replies.clear();
        game.send(LOGIN);
        // The same openid and no dialog: the last account's type was used with no user choice.
        assertEquals(account.get("openid"), game.loggedIn(server).get("openid"));
        assertNull(Ui.top());
    }

    /** Answers the sign-in activity the login started, as the stand-in's user would; null cancels. */
    static void answer(GamePlayer game, Intent result) {
        ShadowActivity shadow = shadowOf(game.activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // A cancel carries a null data intent, just as a dismissed activity would.
        shadow.receiveResult(asked.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        // Callers check dialogs and replies right after this call, so the result's follow-up work
        // is given time to run first.
        GamePlayer.settle(1500);
    }
}
