// Stands in for AppsFlyer's AppsFlyerLib. Nothing is sent: what it is given is logged under the tag
// "AppsFlyer". Once started with a dev key, events are accepted and the install is reported as
// organic (no ad click was given); without one, start reports a conversion failure and events fail.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init devKey=" + devKey);
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start " + context.getPackageName());
        started = !TextUtils.isEmpty(devKey);
        if (conversionListener == null) return;
        if (started) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            // The listener is called before start returns, unlike AppsFlyer, which answers once
            // its server replies.
            conversionListener.onConversionDataSuccess(conversionData);
        } else {
            conversionListener.onConversionDataFail("no dev key");
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        if (listener == null) return;
        if (started) {
            // This answers at once on the calling thread, where AppsFlyer answers after the
            // request is sent.
            listener.onSuccess();
        } else {
            listener.onError(0, "AppsFlyer is not started with a dev key");
        }
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.d(TAG, "logAdRevenue " + adRevenueData + " " + additionalParameters);
    }
}
