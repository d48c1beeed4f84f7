/*
 * With the server set to require guest upgrades, a guest login stops at OBindHintDialog and sends
 * the game no reply. Binding an email, including the mail confirmation, then finishes the login
 * with res "0" and closes every dialog.
 */
package com.ixtano.tsdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** A guest the server wants upgraded is asked to bind (OBindHintDialog) and binds an email (OAccUpgradeDialog). */
@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeDialogsTest {

    @Test
    public void guestBindsAnEmailBeforeEnteringTheGame() throws Exception {
        SdkServer server = SdkServer.start().guestNeedUpgrade(true);
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        assertTrue(Ui.top() instanceof OBindHintDialog);
        // The game has no reply yet, so the login is held until binding finishes.
        assertTrue(game.replies.isEmpty());

        Ui.tap("Bind now");
        assertTrue(Ui.top() instanceof OAccUpgradeDialog);
        Ui.tap("Bind email");
        Ui.type("Email", "bob@mail.example");
        Ui.type("Password", "pass1234");
        Ui.tap("Bind");
        assertTrue(server.confirmMail("bob@mail.example"));
        Ui.tap("Next");
        // The bind request carries the typed address, and only after it does the held login reply
        // arrive.
        assertEquals("bob@mail.example", server.params("/v1/usercenter/bind_email_v2").get("email"));
        assertEquals("0", game.await("login").getString("res"));
        assertNull(Ui.top());
    }
}
