/*
 * Drives one logged-in session through the game's account commands against the local SdkServer. It
 * checks the order of replies on NativeCallback, the floating menu, the stored user and the
 * background threads. switchaccount gets no answer of its own until logout. language restarts the
 * SDK, which both the server's upgrade request and the string resources show.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ThreadPoolExecutor;

import sdkserver.SdkServer;

/** switchaccount, logout and language, through MainActivity.ExecuteNativeFunction. */
@RunWith(RobolectricTestRunner.class)
public class AccountCommandsTest {

    @Test
    public void logoutAnswersTheStoredSwitchAndLanguageSwitchesTheSdk() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        game.await("login");
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        // showballmenu with true makes the floating menu visible, so the later check that logout
        // hides it means something.
        assertEquals(View.VISIBLE, OFloatMenuManager.getInstance().getMenuView().getVisibility());

        // switchaccount is kept until the SDK switches; logout answers first, then the switch
        game.send("{\"type\":\"switchaccount\"}");
        assertNull(game.reply("switchaccount"));
        // The index the next reply will take, so the two replies that logout causes can be read by
        // position, in the order they arrived.
        int n = game.replies.size();
        game.send("{\"type\":\"logout\"}");
        assertEquals("logout 0", game.replies.get(n).getString("type") + " " + game.replies.get(n).getString("res"));
        assertEquals("switchaccount 0", game.replies.get(n + 1).getString("type") + " " + game.replies.get(n + 1).getString("res"));
        assertEquals(View.GONE, OFloatMenuManager.getInstance().getMenuView().getVisibility());
        assertNull(HCUtils.getUserModel());
        GamePlayer.settle(1000);
        // logout stops the web-order polling, which would otherwise go on failing without a user
        assertTrue(ShadowLog.getLogsForTag("HCSDK >>>>").stream().filter(l -> l.msg.startsWith("queryWebOrder thread")).count() < 3);

        // the SDK starts over in the new language: its requests carry it, its texts follow it
        game.send("{\"type\":\"language\",\"value\":\"zh-TW\",\"nation\":\"default\"}");
        assertEquals("0", game.reply("language").getString("res"));
        // Polls for up to ten rounds of 500 ms, because the restarted SDK sends its upgrade
        // request asynchronously; the assert after the loop gives the failure message.
        for (int i = 0; i < 10 && !"zh-TW".equals(server.params("/v1/app/upgrade").get("lang")); i++) GamePlayer.settle(500);
        assertEquals("zh-TW", server.params("/v1/app/upgrade").get("lang"));
        assertEquals("沒有網路連線", SOCommonUtil.getRes4LocaleStr(game.activity, "hc_tip_network"));
        // ... and keeps its one heartbeat loop, no second one beside it
        GamePlayer.settle(1000);
        // ThreadPoolExecutor.getActiveCount is approximate, so the settle before it lets
        // short-lived tasks end and leaves only long-running loops counted.
        assertEquals(1, ((ThreadPoolExecutor) ThreadManager.getInstance().getFixedPoolThread()).getActiveCount());
    }
}
