/*
 * Drives one purchase from start to finish. The game's JSON commands go through GamePlayer into
 * the app, SdkServer records every HTTP path the SDK calls, and BillingClient.setPaid decides
 * whether Play's flow ends paid. A recharge before any role is refused inside the app. After
 * EnterGame, an unpaid flow is answered as cancelled, and a paid one walks the order through the
 * server. A later resume and login must then deliver nothing again.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** The game's recharge through Play Billing (the stand-in), through MainActivity.ExecuteNativeFunction. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Supplies the role that a recharge needs; the first recharge is sent before this and gets the
     * SDK's toast instead.
     */
    static final String ENTER_GAME = "{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\",\"String\":{\"serverName\":\"S1\","
            + "\"roleName\":\"Ann\"},\"Int\":{\"serverID\":1,\"roleID\":7,\"roleLevel\":3}}";
    /**
     * An itemPrice of 4.99 reaches the server as amount "499", in hundredths, and AppsFlyer's log
     * as af_revenue=4.99.
     */
    static final String RECHARGE = "{\"type\":\"recharge\",\"itemID\":\"gem_499\",\"itemPrice\":4.99,\"CPOrderID\":\"cp-1\",\"itemName\":\"Gems\"}";

    @Test
    public void rechargeThroughPlayBilling() throws Exception {
        SdkServer server = SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        // before any role: the SDK's own toast, nothing asked of the server, no reply
        game.send(RECHARGE);
        assertEquals("pay() roleModel || params is null", ShadowToast.getTextOfLatestToast());
        // An index of -1 means the pay path never appeared in the server's call log.
        assertEquals(-1, server.calls().indexOf("/v1/third/pay"));
        assertNull(game.reply("recharge"));

        game.send(ENTER_GAME);
        // Play's flow left unpaid: cancelled
        game.send(RECHARGE);
        assertEquals("499", server.params("/v1/third/pay").get("amount"));
        // The order was created on the server (its amount was read above), yet the reply is res
        // "2" because the flow ended unpaid.
        assertEquals("2", game.reply("recharge").getString("res"));

        BillingClient.setPaid("gem_499");
        // Marks where the call log stands, so that only this purchase's calls are compared below.
        int from = server.calls().size();
        // Clearing the replies keeps await from returning the cancelled recharge's reply.
        game.replies.clear();
        game.send(RECHARGE);
        assertEquals("0", game.await("recharge").getString("res"));
        List<String> calls = new ArrayList<>(server.calls().subList(from, server.calls().size()));
        // Heartbeat and web_order polls run on timers, so their count varies; dropping them keeps
        // the asserted sequence stable.
        calls.removeIf(c -> c.endsWith("heartbeat") || c.contains("web_order")); // timed polls
        assertEquals(List.of("/v1/third/pay", "/v1/h5pay/trade_locale", "/v1/third/googleTradeConfirm",
                "/v1/third/googleNotify", "/v1/third/googleNotify", "/v1/h5pay/query_order"), calls);
        String order = server.params("/v1/h5pay/query_order").get("out_trade_no");
        // The server's status for the order must be 2 once query_order has run.
        assertEquals(2, server.orderStatus(order));
        // The confirm and the query carry the same out_trade_no, which ties both to one order.
        assertEquals(order, server.params("/v1/third/googleTradeConfirm").get("out_trade_no"));

        // the next resume and login find the purchase consumed and the order done: nothing is paid again
        int replies = game.replies.size();
        from = server.calls().size();
        // The pause, resume and login here are where a purchase would be delivered again; the
        // checks below require that neither googleNotify nor query_order is called.
        game.controller.pause().resume();
        game.send("{\"type\":\"login\"}");
        assertEquals("login", game.await("login").getString("type"));
        // Exactly one new reply, the login's, and no second recharge reply.
        assertEquals(replies + 1, game.replies.size());
        calls = server.calls().subList(from, server.calls().size());
        assertEquals(-1, calls.indexOf("/v1/third/googleNotify"));
        assertEquals(-1, calls.indexOf("/v1/h5pay/query_order"));
        // The regex keeps only the af_revenue part of each af_purchase line, so exactly one
        // purchase event is logged over the whole test.
        assertEquals(List.of("af_revenue=4.99"), ShadowLog.getLogsForTag("AppsFlyer").stream()
                .filter(l -> l.msg.startsWith("logEvent af_purchase")).map(l -> l.msg.replaceAll(".*(af_revenue=[^,]*).*", "$1")).toList());
    }
}
