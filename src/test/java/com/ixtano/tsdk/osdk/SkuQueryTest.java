/*
 * Starts the backend and a game player, then asks HC for product details twice. The first call
 * uses the one-list form with two in-app ids; the second uses the form that takes a type, with one
 * subscription id. Every answer goes into got. The prices asserted come from the ProductDetails in
 * stubs, which prices an id by its trailing digits, so got holds gem_499, gem_99 and vip_299 at
 * indexes 0 to 2.
 */
package com.ixtano.tsdk.osdk;

import static org.junit.Assert.assertEquals;

import com.dravonia.GamePlayer;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.sdk.HC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;

/** HC.addOnQuerySkuListDetailsListener in both forms: Play's product details as OSkuDetails. */
@RunWith(RobolectricTestRunner.class)
public class SkuQueryTest {

    @Test
    public void productQueryInBothForms() throws Exception {
        SdkServer.start();
        new GamePlayer().start();
        List<OSkuDetails> got = new ArrayList<>();
        HCOSkuDetailsCallBack callBack = new HCOSkuDetailsCallBack() {
            @Override
            public void onSkuDetailsResponse(List<OSkuDetails> skuDetails) {
                got.addAll(skuDetails);
            }

            @Override
            public void onSkuDetailsFailed(String msg) {
                throw new AssertionError(msg);
            }
        };
        HC.getInstance().addOnQuerySkuListDetailsListener(List.of("gem_499", "gem_99"), callBack);
        // Lets the first query's answers arrive before the second query starts, which keeps the
        // index order that the assertions below rely on.
        GamePlayer.settle(500);
        HC.getInstance().addOnQuerySkuListDetailsListener(Collections.singletonList("vip_299"), "subs", callBack);
        GamePlayer.settle(500);
        assertEquals(3, got.size());
        // gem_99 gives 99 × 10,000 = 990,000 micros, formatted as $0.99 in the default locale.
        assertEquals("990000", got.get(1).getPrice_amount_micros());
        assertEquals("$0.99", got.get(1).getPrice());
        // vip_299 gives 299 × 10,000 = 2,990,000 micros.
        assertEquals("2990000", got.get(2).getPrice_amount_micros());
        assertEquals("USD", got.get(2).getPrice_currency_code());
    }
}
