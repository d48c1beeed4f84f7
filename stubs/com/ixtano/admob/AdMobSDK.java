// Stands in for the AdMob ad module that AdMobPkgConfig loads by name (it wraps Google Mobile Ads).
// No ad is fetched: an ad of a format whose ad units initAdData named "loads"; a shown ad then runs
// its callbacks on the main looper in the order a watched one does. With no unit for the format, or
// before initAdMob, it fails to load.
package com.ixtano.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.admob.m.AdMobModel;
import com.ixtano.comon.admob.m.RewardItem;

import java.util.List;

public class AdMobSDK {
    private static final String TAG = "AdMobSDK";
    private static final int NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialised;
    private AdMobModel model;
    private boolean bannerShown;

    public void initAdMob(Context context) {
        Log.d(TAG, "initAdMob");
        initialised = true;
    }

    public void initAdData(Activity activity, AdMobModel model) {
        Log.d(TAG, "initAdData " + model);
        this.model = model;
    }

    private boolean canLoad(List<String> units) {
        return initialised && !units.isEmpty();
    }

    public void showRewardedAd(Activity activity, RewardedAdCallback callback) {
        boolean loads = model != null && canLoad(model.getRewarded());
        mainHandler.post(() -> {
            if (!loads) {
                callback.onAdFailedToLoad(NO_FILL, "no rewarded ad unit loaded");
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }

    public void showInterstitialAd(Activity activity, InterstitialAdCallback callback) {
        boolean loads = model != null && canLoad(model.getInterstitial());
        mainHandler.post(() -> {
            if (!loads) {
                callback.onAdFailedToLoad(NO_FILL, "no interstitial ad unit loaded");
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    public void showBannerAd(Activity activity, BannerAdCallback callback, AdMobBannerModel bannerModel) {
        bannerShown = model != null && canLoad(model.getBanner());
        Log.d(TAG, "showBannerAd shown=" + bannerShown);
        if (!bannerShown) mainHandler.post(() -> callback.onAdFailedToLoad(NO_FILL, "no banner ad unit loaded"));
    }

    public void hideBannerAd() {
        Log.d(TAG, "hideBannerAd");
        bannerShown = false;
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        bannerShown = false;
    }
}
