/*
 * When third-party sign-in is off, login opens OXiPuLoginDialog for an account and password. The
 * test reuses the username and password the server recorded when the first-run guest registered. A
 * wrong password keeps the dialog open with a toast. The right one logs in, and the password
 * reaches the login call.
 */
package com.ixtano.tsdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravonia.GamePlayer;
import com.dravonia.Ui;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.CMDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sdkserver.SdkServer;

/** Without third-party sign-in, login asks for the account and password in OXiPuLoginDialog. */
@RunWith(RobolectricTestRunner.class)
public class OXiPuLoginDialogTest {

    @Test
    public void logsInWithTheTypedAccount() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}"); // the first login on an install is a guest's
        game.await("login");
        // params returns the register call's parameters, including the generated username and
        // password, which are used as the typed credentials below.
        Map<String, String> guest = server.params("/v1/user/register");
        game.send("{\"type\":\"logout\"}");

        // The flag is set directly, after the first login, so only the second login takes the
        // account-and-password path.
        HCUtils.isUseThirdSDK = false; // what a config with "switch_third":"0" sets
        game.send("{\"type\":\"login\"}");
        assertTrue(Ui.top() instanceof OXiPuLoginDialog);
        Ui.type("Enter the account", guest.get("username"));
        Ui.type("Password", "wrong");
        Ui.tap("Log in");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // After a wrong password the dialog stays open, ready for a second try.
        assertTrue(CMDialogUtils.mOXiPuLoginDialog.isShowing());

        Ui.type("Password", guest.get("password"));
        Ui.tap("Log in");
        assertEquals("0", game.await("login").getString("res"));
        // The typed password is what the login call sends to the server.
        assertEquals(guest.get("password"), server.params("/v1/user/login").get("password"));
        assertNull(Ui.top());
    }
}
