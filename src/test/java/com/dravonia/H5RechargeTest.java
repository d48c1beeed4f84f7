/*
 * Runs the game's recharge command with the server set to name an H5 pay page, catches the
 * BPActivity intent that MainActivity starts, and builds that activity from it. The test then
 * drives the WebView's client by hand with the page's close link, or presses back. It checks the
 * game's recharge reply and the server's order status.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixtano.hc.a.BPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/** The game's recharge when the server names its H5 pay page: BPActivity shows it; its close or back asks the order. */
@RunWith(RobolectricTestRunner.class)
public class H5RechargeTest {

    @Test
    public void rechargeThroughThePayPage() throws Exception {
        SdkServer server = SdkServer.start().h5Pay(true);
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        game.send(RechargeTest.ENTER_GAME);

        // paid on the page, which then closes with kwsdk://close_window_pay_success
        ActivityController<BPActivity> page = payPage(game);
        // Looked up by its resource name within the app package.
        WebView web = page.get().findViewById(page.get().getResources().getIdentifier("wv_browser", "id", page.get().getPackageName()));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.example/page/pay?"));
        // The order number is read from the page URL's query, and the server marks that order paid
        // before the close link fires.
        assertTrue(server.payOrder(Uri.parse(url).getQueryParameter("out_trade_no")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kwsdk://close_window_pay_success");
        assertTrue(page.get().isFinishing());
        assertEquals("0", game.await("recharge").getString("res"));

        // left unpaid with back: the order is still open, the recharge failed
        page = payPage(game);
        page.get().onBackPressed();
        GamePlayer.settle(1500);
        assertEquals(1, server.orderStatus(server.params("/v1/h5pay/query_order").get("out_trade_no")));
        assertEquals("1", game.reply("recharge").getString("res"));
    }

    private static ActivityController<BPActivity> payPage(GamePlayer game) {
        // Cleared so that await and reply see only this recharge's answer.
        game.replies.clear();
        game.send("{\"type\":\"recharge\",\"itemID\":\"gem_499\",\"itemPrice\":4.99,\"CPOrderID\":\"cp-2\",\"itemName\":\"Gems\"}");
        // Takes the intent MainActivity started; Robolectric does not launch it, so the test
        // builds BPActivity from the same intent.
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(BPActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BPActivity.class, started).setup();
    }
}
