/*
 * Checks that each ad call answers through its callbacks. The game's ad command replies res "1"
 * before login and "0" after it. HC's AdMob and ironSource calls reach proxy recorders that append
 * each callback name to calls, and the log tags show the ad events that are passed on to the
 * analytics logger.
 */
package com.dravonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.hc.sdk.HC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sdkserver.SdkServer;

/** The game's "ad" command (ironSource rewarded video) and HC's ad calls, on the ad modules the config names. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Callback names in call order; a copy-on-write list lets callbacks append to it while the
     * test thread reads it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Test
    public void adsAnswerFromTheirCallbacks() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        // ironSource is initialised with the config's app key at login: before it, the video fails
        game.send("{\"type\":\"ad\",\"id\":1}");
        assertEquals("1", game.reply("ad").getString("res"));

        game.send("{\"type\":\"login\"}");
        assertEquals("0", game.await("login").getString("res"));
        game.send("{\"type\":\"ad\",\"id\":2}");
        assertEquals("0", game.reply("ad").getString("res"));
        // Exactly two ad replies, one per ad command, so the failed first attempt was answered
        // once and the second was not dropped.
        assertEquals(2, game.replies.stream().filter(r -> r.optString("type").equals("ad")).count());
        // its start, impression and completion go to AppsFlyer
        String af = String.join("\n", logs("AppsFlyer"));
        // (?s) lets the dots cross lines, so the pattern only needs the start event, the
        // rewarded-video revenue line and the completion event to follow one another somewhere in
        // the log.
        assertTrue(af, af.matches("(?s).*logEvent af_ads_start [^\n]*\nlogAdRevenue [^\n]*REWARDED_VIDEO[^\n]*\nlogEvent af_complete_ads .*"));

        // AdMob, initialised from the config's ad units
        HC hc = HC.getInstance();
        hc.showRewardedAd(game.activity, recorder(RewardedAdCallback.class));
        GamePlayer.settle(300);
        assertEquals(List.of("onAdShowedFullScreenContent", "onUserEarnedReward", "onRewardedAdClosed"), calls);

        calls.clear();
        hc.showInterstitialAd(game.activity, recorder(InterstitialAdCallback.class));
        hc.showIronSourceInterstitialVideo(recorder(IronSourceInterstitialCallback.class));
        hc.showBannerAd(game.activity, recorder(BannerAdCallback.class), new AdMobBannerModel());
        hc.hideBannerAd();
        hc.showIronSourceBannerVideo(game.activity, new IronSourceBannerModel(), recorder(IronSourceBannerCallback.class));
        hc.resetIronSourceBannerVideo(game.activity, new IronSourceBannerModel());
        hc.hideIronSourceBannerVideo();
        assertTrue(hc.isAvailableIronSourceAd() && hc.isAvailableIronSourceAd("p1", recorder(IronSourceAvailableCallback.class)));
        GamePlayer.settle(300);
        // onAvailable leads the list although the availability check is the last call made, so
        // this list is the order in which callbacks arrive, not the order of the calls.
        assertEquals(List.of("onAvailable", "onAdShowedFullScreenContent", "onAdDismissedFullScreenContent", "onAdOpened",
                "onAdShowSucceeded", "onAdClosed"), calls);
        // The banner show, hide, reset and hide lines may come under either ad module's tag, so
        // both logs are merged before the containment check.
        assertTrue(Stream.of(logs("AdMobSDK"), logs("IronSourceSDK")).flatMap(List::stream)
                .collect(Collectors.toList()).containsAll(List.of("showBannerAd shown=true", "hideBannerAd",
                        "resetBannerVideo shown=true", "hideBannerVideo")));
        assertTrue(String.join("\n", logs("AppsFlyer")).contains("ad_type=BANNER"));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every interface method called on the proxy records its name and returns null; a callback
        // method with a primitive return type would throw on that null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName());
            return null;
        });
    }
}
