/*
 * Walks one email account through register, a failed login, a login that keeps the password and
 * one that does not. It uses Ui taps on the SDK dialogs and the server's record of calls. The
 * password tick set at register carries over, so a later login command logs in by email with no
 * dialog.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Email login: a wrong password, the keep-password tick, and the auto-login by email that the tick allows. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    private static final String LOGIN = "{\"type\":\"login\"}", LOGOUT = "{\"type\":\"logout\"}";
    private static final String EMAIL = "cy@mail.example";

    @Test
    public void logsInByEmailAndKeepsThePasswordWhenTicked() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // With auto guest login off, the login command opens the login dialog instead of creating
        // a guest.
        HCUtils.setIsAutoGuestLogin(false); // what a config with third_config.auto_guest_login 0 sets
        game.send(LOGIN);
        Ui.tap("Account login");
        Ui.tap("Register");
        Ui.type("Email", EMAIL);
        Ui.type("Set a password", "pass1234");
        Ui.tap("Next");
        // The server marks the address confirmed before the second Next tap finishes the
        // registration.
        server.confirmMail(EMAIL);
        Ui.tap("Next");
        game.loggedIn(server);

        // a wrong password: the server's message, no reply, the dialog stays
        game.send(LOGOUT);
        // Cleared after logout, so the emptiness check below covers only the failed login.
        game.replies.clear();
        game.send(LOGIN);
        Ui.tap("Account login");
        Ui.type("Password", "wrong");
        Ui.tap("Log in");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.top() instanceof OPlatformLoginDialog);
        assertTrue(game.replies.isEmpty());

        // the tick is on (kept from the register): the next login logs in by itself with the kept password
        Ui.type("Password", "pass1234");
        Ui.tap("Log in");
        assertEquals(EMAIL, game.loggedIn(server).get("email"));
        assertNull(Ui.top());
        game.replies.clear();
        // The number of server calls so far; the sublist from here holds only what the automatic
        // login sent.
        int calls = server.calls().size();
        game.send(LOGIN);
        assertEquals(EMAIL, game.loggedIn(server).get("email"));
        assertTrue(server.calls().subList(calls, server.calls().size()).contains("/v1/user/login/email"));
        assertNull(Ui.top());

        // without the tick the password is not kept, and the next login asks for it
        game.send(LOGOUT);
        game.send(LOGIN);
        Ui.tap("Account login");
        // The tick is still on from before, so this tap turns it off.
        Ui.tap("Remember password");
        Ui.type("Password", "pass1234");
        game.replies.clear();
        Ui.tap("Log in");
        game.loggedIn(server);
        game.replies.clear();
        game.send(LOGIN);
        // Stopping at OLoginDialog with no reply is how the missing password shows.
        assertTrue(Ui.top() instanceof OLoginDialog);
        assertTrue(game.replies.isEmpty());
    }
}
