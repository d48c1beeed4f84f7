/*
 * Starts the local backend and then a game player, and checks three effects of the app's start. An
 * AppsFlyer log line must carry the manifest's dev key. The advertising id must be loaded and
 * equal what the Play services client reports for the same activity. The common request parameters
 * must hold "31" as sdk_module_code.
 */
package com.ixtano.tsdk.osdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dravonia.GamePlayer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** The overseas channel (type 3302) as the app reaches it: its start. */
@RunWith(RobolectricTestRunner.class)
public class OSDKTest {

    @Test
    public void appStartRunsInitAppAndOSDKInit() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // OSDKApplication.initApp: AppsFlyer is started with the manifest's dev key, and the advertising
        // id lookup on the worker thread has ended with the device's id
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.equals("init devKey=cwqmx2tw-af-key")));
        // Checked before the id itself, so a lookup that never finished fails here rather than as
        // a mismatch on the next line.
        assertTrue(HCUtils.isLoadOverseaAdsId());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(game.activity).getId(), HCUtils.getGoogleAdsId());
        // OSDK.init: its module code goes with every request to the backend
        assertEquals("31", HCUtils.getCommonParams(game.activity).get("sdk_module_code"));
    }
}
