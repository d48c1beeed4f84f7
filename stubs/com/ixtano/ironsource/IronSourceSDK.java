// Stands in for the ironSource ad module that IronSourcePkgConfig loads by name (it wraps the
// ironSource mediation SDK). No ad is fetched: after init with an app key every format is available,
// and a shown ad runs its callbacks on the main looper in the order a watched one does, reporting an
// impression with no revenue (value "0"). Before init, or without an app key, a show fails.
package com.ixtano.ironsource;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInsideCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.i.IronSourceAd;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;

import java.util.HashMap;
import java.util.UUID;

public class IronSourceSDK {
    private static final String TAG = "IronSourceSDK";
    private static final int NOT_READY = 509;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialised;
    private String userId;
    private boolean bannerShown;

    public void init(Activity activity, String userId, String appKey) {
        Log.d(TAG, "init userId=" + userId + " appKey=" + appKey);
        this.userId = userId;
        initialised = !TextUtils.isEmpty(appKey);
    }

    public void setDynamicUserId(String userId) {
        Log.d(TAG, "setDynamicUserId " + userId);
        this.userId = userId;
    }

    public boolean isAvailable() {
        return initialised;
    }

    public boolean isAvailable(String adUnit, IronSourceAvailableCallback callback) {
        callback.onAvailable(adUnit, initialised);
        return initialised;
    }

    private HashMap<String, String> impression(String format) {
        HashMap<String, String> data = new HashMap<>();
        data.put("ad_format", format);
        data.put("ad_source", "stand-in");
        data.put("auctionId", UUID.randomUUID().toString());
        data.put("value", "0");
        return data;
    }

    public void showRewardedVideo(IronSourceCallback callback, IronSourceInsideCallback insideCallback) {
        Log.d(TAG, "showRewardedVideo userId=" + userId);
        boolean ready = initialised;
        mainHandler.post(() -> {
            if (!ready) {
                callback.onAdShowFailed(NOT_READY, "rewarded video not available");
                return;
            }
            callback.onAdOpened();
            insideCallback.onImpressionSuccess(impression(IronSourceAd.REWARDED_VIDEO));
            callback.onAdRewarded();
            insideCallback.onAdComplete();
            callback.onAdClosed();
        });
    }

    public void showInterstitialVideo(IronSourceInterstitialCallback callback, IronSourceInsideCallback insideCallback) {
        boolean ready = initialised;
        mainHandler.post(() -> {
            if (!ready) {
                callback.onAdLoadFailed(NOT_READY, "interstitial not available");
                return;
            }
            callback.onAdOpened();
            callback.onAdShowSucceeded();
            insideCallback.onImpressionSuccess(impression(IronSourceAd.INTERSTITIAL));
            callback.onAdClosed();
        });
    }

    public void showBannerVideo(Activity activity, IronSourceBannerModel bannerModel, IronSourceBannerCallback callback,
                                IronSourceInsideCallback insideCallback) {
        bannerShown = initialised;
        boolean shown = bannerShown;
        mainHandler.post(() -> {
            if (shown) {
                insideCallback.onImpressionSuccess(impression(IronSourceAd.BANNER));
            } else {
                callback.onAdShowFailed(NOT_READY, "banner not available");
            }
        });
    }

    public void resetBannerVideo(Activity activity, IronSourceBannerModel bannerModel) {
        Log.d(TAG, "resetBannerVideo shown=" + bannerShown);
    }

    public void hideBannerVideo() {
        Log.d(TAG, "hideBannerVideo");
        bannerShown = false;
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        bannerShown = false;
    }
}
