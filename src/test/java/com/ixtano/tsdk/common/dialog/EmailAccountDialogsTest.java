/*
 * Plays an email account's life through the UI helpers. It starts with a guest login, then
 * registers an email with mail confirmation, changes the password from the floating ball's user
 * center, and resets a forgotten password behind the picture captcha. Each step is checked against
 * the server's recorded calls and parameters and the latest toast. The steps build on each other:
 * the reset uses the registered address, and the final login uses the reset password.
 */
package com.ixtano.tsdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.ixtano.tsdk.common.view.AuthCodeView;
import com.ixtano.tsdk.common.view.MenuBallImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * The email account's dialogs as the player meets them: register and log in (login dialog, account login
 * dialog), change the password (floating ball, user center), and reset a forgotten one behind the captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountDialogsTest {
    private static final String EMAIL = "ann@mail.example";

    @Test
    public void registersChangesAndResetsThePassword() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // The guest login is awaited before logging out, so the next login shows the login dialog
        // instead of the automatic guest path.
        game.send("{\"type\":\"login\"}"); // the first login on an install is a guest's
        game.await("login");
        game.send("{\"type\":\"logout\"}");
        game.send("{\"type\":\"login\"}");

        Ui.tap("Account login");
        Ui.tap("Register");
        Ui.type("Email", EMAIL);
        Ui.type("Set a password", "pass1234");
        Ui.tap("Next");
        // The activation request goes out on the first Next. The test then expects the server to
        // confirm the pending mail for this address before the second Next completes registration.
        assertTrue(server.calls().contains("/v1/user/activate/email"));
        assertTrue(server.confirmMail(EMAIL));
        Ui.tap("Next");
        assertLoggedIn(game);

        // the floating ball opens the user center; an email account may change its password there
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        // The ball is not held by the test, so it is found by searching the activity's view tree.
        View ball = ball(game.activity.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap that opens the user center. These
        // events are not recycled.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        // settle gives the user center time to open before an entry is picked.
        GamePlayer.settle(1000);
        Ui.pick("Change password");
        Ui.type("Current password", "pass1234");
        Ui.type("New password", "pass5678");
        Ui.type("Confirm the new password", "pass5678");
        Ui.tap("Next");
        assertEquals("pass5678", server.params("/v1/usercenter/modify_password_v2").get("new_password"));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        game.send("{\"type\":\"logout\"}");
        game.send("{\"type\":\"login\"}");
        Ui.tap("Account login");
        Ui.tap("Forgot password?");
        Ui.type("Email", EMAIL);
        // the captcha is checked here, before the server is asked to mail
        Ui.tap("Next");
        // With the captcha empty, Next only shows a toast. The wrong code "0000" shows a different
        // one.
        assertEquals("Enter the code in the picture", ShadowToast.getTextOfLatestToast());
        Ui.type("Code in the picture", "0000");
        Ui.tap("Next");
        assertEquals("The code does not match the picture", ShadowToast.getTextOfLatestToast());
        // No reset mail has been requested while the captcha fails.
        assertFalse(server.calls().contains("/v1/usercenter/send_reset_email"));
        // Flips the case of every letter in the shown code and leaves digits as they are. The
        // server call that follows proves the check ignores case. For example, "aB3" is typed as
        // "Ab3".
        StringBuilder otherCase = new StringBuilder();
        for (char c : AuthCodeView.getInstance().getCode().toCharArray()) {
            otherCase.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        Ui.type("Code in the picture", otherCase.toString());
        Ui.tap("Next");
        assertEquals(EMAIL, server.params("/v1/usercenter/send_reset_email").get("email"));

        // Confirming the reset mail lets the next Next open the new-password form.
        assertTrue(server.confirmMail(EMAIL));
        Ui.tap("Next");
        Ui.type("Password", "pass9999");
        Ui.type("Enter the password again", "pass9999");
        Ui.tap("Next");
        assertEquals("pass9999", server.params("/v1/usercenter/reset_password_byemail").get("new_password"));

        // back on the account login dialog, the new password logs in
        Ui.type("Password", "pass9999");
        Ui.tap("Log in");
        assertLoggedIn(game);
    }

    /**
     * A login counts as complete when the game's login reply has res "0" and no SDK dialog is left
     * on top.
     */
    private static void assertLoggedIn(GamePlayer game) throws Exception {
        assertEquals("0", game.await("login").getString("res"));
        assertEquals(null, Ui.top());
    }

    /**
     * Depth-first search that returns the first MenuBallImageView under v, or null if there is
     * none.
     */
    private static View ball(View v) {
        if (v instanceof MenuBallImageView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = ball(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
