/*
 * Sends the SDK's analytics events to Firebase Analytics through one shared instance.
 * initAnalytics must run first, because it stores the FirebaseAnalytics handle that every report
 * method calls logEvent on. Most report methods start from the common open_id, app_id, kid and
 * ads_id bundle built by getReportParams, then add event-specific values. Event names are either
 * fixed or built from arguments. Each report method wraps its work in try/catch, so a failure is
 * only logged to logcat and never reaches the caller.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;

public class AnalyticsUtils {
    private static final String TAG = "HCSDK >>>>";
    // Analytics Event Params
    private static final String GA_OPEN_ID = "open_id";
    private static final String GA_APP_ID = "app_id";
    private static final String GA_KID = "kid";
    private static final String GA_GOOGLE_ADS_ID = "ads_id";
    private static final String GA_ROLE_ID = "role_id";
    private static final String GA_SERVER_ID = "server_id";
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static AnalyticsUtils mInstance;

    /**
     * Stays null until initAnalytics runs; a report made before then throws NullPointerException
     * at logEvent, which that method's catch logs, so the event is lost.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public static AnalyticsUtils getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (AnalyticsUtils.class) {
                if (mInstance == null) {
                    mInstance = new AnalyticsUtils();
                }
            }
        }
        return mInstance;
    }

    public void initAnalytics(Context context) {
        Log.d(TAG, "initAnalytics()");
        // Calling this again simply replaces the stored handle with the one returned for the given
        // context.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    // event when activate
    public void reportGAActivate(Activity activity) {
        try {
            // Builds its own bundle instead of using getReportParams, so this event carries
            // app_id, kid and ads_id but no open_id.
            Bundle bundle = new Bundle();
            bundle.putString(GA_APP_ID, HCUtils.getAppID());
            bundle.putString(GA_KID, HCUtils.getKid(activity));
            bundle.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            mFirebaseAnalytics.logEvent("activate", bundle);
            Log.d(TAG, "reportGAActivate(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAActivate() Exception: " + e.getMessage());
        }

    }

    // report event when login
    public void reportGALogin(Activity activity) {
        try {
            Bundle bundle = new Bundle();
            // The common params are copied in first, and METHOD is added next to them with the
            // account type taken from HCUtils at call time.
            bundle.putAll(getReportParams(activity));
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            // Uses Firebase's standard LOGIN event name; registration below sends the same
            // parameters under SIGN_UP.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
            Log.d(TAG, "reportGALogin(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGALogin() Exception: " + e.getMessage());
        }

    }

    // report event when register
    public void reportGARegistration(Activity activity) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
            Log.d(TAG, "reportGARegistration(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGARegistration() Exception: " + e.getMessage());
        }
    }

    // report event when create role
    public void reportGACreateRole(Activity activity, String roleId, String serverId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            bundle.putString(GA_ROLE_ID, roleId);
            bundle.putString(GA_SERVER_ID, serverId);
            // The bundle is logged before logEvent, so this line still appears even when logEvent
            // throws.
            Log.d(TAG, "reportGACreateRole() eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent("createRole", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGACreateRole() Exception: " + e.getMessage());
        }
    }

    // report event when click purchase
    public void reportGAOpenPurchaseView(Activity activity) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            // Sent under the name "paycheck" with only the common params.
            mFirebaseAnalytics.logEvent("paycheck", bundle);
            Log.d(TAG, "reportGAOpenPurchaseView(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAOpenPurchaseView() Exception: " + e.getMessage());
        }
    }

    // report successful purchase event
    public void reportGAPurchase(Activity activity, PayReportModel model) {
        try {
            // Only models flagged with 1 are reported; for any other value the method returns
            // before anything is sent or logged.
            if (model.getIs_firebase_report() != 1) return;
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            // Affiliation and currency are fixed strings, whatever the model holds.
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, model.getProduct_id());
            try {
                // The stored amount is divided by 100, e.g. 499 becomes 4.99. The inner try means
                // a failed conversion only leaves VALUE out, and the purchase event is still sent.
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(model.getFirebase_report_amount()) / 100.0);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "reportGAPurchase() price Exception :" + e.getMessage());
            }
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, model.getOutTradeNO());
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
            Log.d(TAG, "reportGAPurchase(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAPurchase() Exception: " + e.getMessage());
        }
    }

    // report event when next day login
    public void reportGANextDayLogin(Activity activity, int day) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            // The day is offset by one: day 0 gives "retention_day1" and day 1 gives
            // "retention_day2".
            String event = "retention_day" + (day + 1);
            mFirebaseAnalytics.logEvent(event, bundle);
            Log.d(TAG, "reportGANextDayLogin() event: " + event + " bundle: " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGANextDayLogin() Exception: " + e.getMessage());
        }
    }

    // report event when tutorial completes
    public void reportGATutorialCompletion(Activity activity, String roleId, String serverId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            bundle.putString(GA_ROLE_ID, roleId);
            bundle.putString(GA_SERVER_ID, serverId);
            Log.d(TAG, "reportGATutorialCompletion() eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent("tutorial_complete", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGATutorialCompletion() Exception: " + e.getMessage());
        }
    }

    // report event when role level activate
    public void reportGARoleLevelEvent(Activity activity, String roleId, String serverId, String level) {
        try {
            // The level string is appended as given, e.g. "25" gives "achieve_level_25", so each
            // level becomes a separate event name.
            String event = "achieve_level_" + level;
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            bundle.putString(GA_ROLE_ID, roleId);
            bundle.putString(GA_SERVER_ID, serverId);
            Log.d(TAG, "reportGARoleLevelEvent() " + event + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGARoleLevelEvent()  Exception: " + e.getMessage());
        }

    }

    // report ad impression revenue event
    public void reportGAAdImpression(HashMap<String, String> params) {
        try {
            // Unlike the other reports, this one uses no common params; the ad fields come only
            // from the map, and a missing key is stored as null.
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "ironSource");
            bundle.putString("ad_source",params.get("ad_source"));
            bundle.putString("ad_format",params.get("ad_format"));
            bundle.putString("ad_unit_name",params.get("ad_unit_name"));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            // A missing or non-numeric "value" makes parseDouble throw; the catch below logs it,
            // and no impression event is sent. Example: "0.0012" is stored as 0.0012.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(params.get("value")));
            mFirebaseAnalytics.logEvent("ad_impression", bundle);
            Log.d(TAG, "reportGAAdImpression(): " + bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAAdImpression() Exception: " + e.getMessage());
        }
    }

    public void reportGAAdComplete(Activity activity) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            Log.d(TAG, "reportGAAdComplete() complete_ads eventValue: " + bundle.toString());
            // Sent under the name "complete_ads" with only the common params.
            mFirebaseAnalytics.logEvent("complete_ads", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAAdComplete() complete_ads Exception: " + e.getMessage());
        }

    }

    public void reportGAAdActivateCutDayCount(Activity activity, int count) {
        // Counts below 10 are zero-padded, e.g. 5 gives "ads05_D0" and 12 gives "ads12_D0". The
        // name is built before the try so the catch can include it in its log.
        String event = count < 10 ? "ads0" + count + "_D0" : "ads" + count + "_D0";
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            Log.d(TAG, "reportGAAdActivateCutDayCount() " + event + " eventValue: " + bundle.toString());
            mFirebaseAnalytics.logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAAdActivateCutDayCount() " + event + " Exception: " + e.getMessage());
        }
    }

    public void reportGAAdStart(Activity activity) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(activity));
            Log.d(TAG, "reportGAAdStart() eventValue: " + bundle.toString());
            // Sent under the name "ads_start" with only the common params.
            mFirebaseAnalytics.logEvent("ads_start", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportGAAdStart() Exception: " + e.getMessage());
        }
    }

    /**
     * Returns a fresh bundle on each call, filled from HCUtils at that moment; callers copy it
     * into their own bundle with putAll before adding their event-specific keys.
     */
    private Bundle getReportParams(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString(GA_OPEN_ID, HCUtils.getOpenID());
        bundle.putString(GA_APP_ID, HCUtils.getAppID());
        bundle.putString(GA_KID, HCUtils.getKid(activity));
        bundle.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
        return bundle;
    }
}
