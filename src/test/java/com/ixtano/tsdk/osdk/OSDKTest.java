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

/** The overseas channel (type 3302) as the app reaches it: its start, and Play Billing's unpaid answer. */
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
        assertTrue(HCUtils.isLoadOverseaAdsId());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(game.activity).getId(), HCUtils.getGoogleAdsId());
        // OSDK.init: its module code goes with every request to the backend
        assertEquals("31", HCUtils.getCommonParams(game.activity).get("sdk_module_code"));
    }

    @Test
    public void unpaidPurchaseIsACancelledRecharge() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        game.send("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\",\"String\":{\"serverName\":\"S1\",\"roleName\":\"Ann\"},"
                + "\"Int\":{\"serverID\":1,\"roleID\":7,\"roleLevel\":3}}");
        game.send("{\"type\":\"recharge\",\"itemID\":\"gem_499\",\"itemPrice\":4.99,\"CPOrderID\":\"cp-1\",\"itemName\":\"Gems\"}");
        assertTrue(server.calls().contains("/v1/third/pay"));
        assertEquals("2", game.reply("recharge").getString("res"));
    }
}
