/*
 * Runs the account flow end to end against a local SdkServer. It asks for a random account,
 * registers it and checks the parsed user field by field. It then drops the in-memory user,
 * reloads the saved list and logs in again from it. Every network call finishes on another thread
 * and reports through the main looper, so each step waits in await before asserting. The last
 * assertions compare against the UserModel from the first registration, so the order register,
 * reload, login has to be kept.
 */
package com.ixtano.hc.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The account flow against the backend stand-in: a server-issued account is registered, parsed from the
 * server's userentity, saved to the gallery and to the account list, and logs in again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class HCNetWorkUtilsTest {

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds in all. Each round idles the main
     * looper so results posted to it are delivered. If the condition never becomes true, the final
     * assertTrue fails without a message.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void issuedAccountRegistersIsSavedAndLogsInAgainFromTheSavedList() throws Exception {
        // reset clears what earlier tests left on the server. The notice text set here is read
        // back later from the announcement model.
        SdkServer.start().reset().notice("Maintenance tonight");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HCUtils.loadConfig(activity, new AppModel());
        Handler handler = new Handler(Looper.getMainLooper());

        // One-element slots let the anonymous callback write results the test can read. onFailed
        // also fills issued[0], so await stops on failure too, and the assertion message below
        // then shows the server's reason.
        String[] issued = new String[2];
        HCNetWorkUtils.getInstance().createRandomAccount(activity, new HCRandomAccountCallback() {
            @Override
            public void onSuccess(String account, String password) {
                issued[0] = account;
                issued[1] = password;
            }

            @Override
            public void onFailed(String msg) {
                issued[0] = "failed: " + msg;
            }
        });
        await(() -> issued[0] != null);
        // The account itself is the assertion message, so a failed call prints "failed: ..."
        // instead of a bare false.
        assertTrue(issued[0], issued[0].matches("g\\d{8}"));

        HCNetWorkUtils.getInstance().doRegisterAccount(activity, issued[0], issued[1], handler, null);
        // The user model is only filled once the register reply has been parsed, which makes it
        // the signal that registration finished.
        await(() -> HCUtils.getUserModel() != null);
        UserModel user = HCUtils.getUserModel();
        assertTrue(user.getOpenid().matches("\\d{9}"));
        assertEquals("1", user.getIs_newuser());
        assertTrue(user.getTimes().matches("\\d+"));
        assertEquals(32, user.getSign().length());
        assertEquals(0, user.getBind_email_config().getHas_bind());
        assertEquals(0, user.getGuest_config().getGuest_has_upgrade());
        // The announcement comes back with the register reply and carries the notice queued on the
        // server at the start.
        assertEquals("Maintenance tonight", HCUtils.getAnnouncementModel().getContent());
        assertEquals("300", HCUtils.getAnnouncementModel().getWidth());
        // the account picture went to the gallery, named after the app and the account
        assertEquals(HCUtils.getAppID() + "_" + issued[0] + ".png", shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));

        // a restart reads the saved list back; its account logs in again as the same player
        HCUtils.setUserModel(null);
        // Clearing the user model and reloading the list stands for a restart, so the saved entry
        // is the only source of credentials here.
        HCUtils.loadUserList(activity);
        UserModel saved = HCUtils.getUserModelList().get(0);
        assertEquals(issued[0], saved.getUsername());
        // The saved entry keeps the access token from registration, which is compared against the
        // fresh login below.
        assertEquals(user.getAccesstoken(), saved.getAccesstoken());
        HCNetWorkUtils.getInstance().doLogin(activity, saved.getUsername(), saved.getPassword(), handler, true);
        await(() -> HCUtils.getUserModel() != null);
        assertEquals(user.getOpenid(), HCUtils.getUserModel().getOpenid());
        // The same openid comes back, but is_newuser turns from "1" to "0" and a new access token
        // is issued, so the second login is recognised as a returning player.
        assertEquals("0", HCUtils.getUserModel().getIs_newuser());
        assertNotEquals(user.getAccesstoken(), HCUtils.getAccesstoken());
    }
}
