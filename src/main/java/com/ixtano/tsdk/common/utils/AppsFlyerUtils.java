/*
 * Sends game-SDK analytics to AppsFlyer. init registers a conversion listener, which only logs
 * attribution results, and then starts the AppsFlyerLib singleton that every report method uses
 * afterwards. Each report method builds an insertion-ordered map of event values, mostly starting
 * from the shared user fields that getReportParams reads from HCUtils at call time. It adds its
 * own event fields and passes the map to logEvent with a listener that only logs success or error.
 * Every public method catches its own exceptions and logs them, so a failed report never reaches
 * the caller.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppsFlyerUtils {

    /**
     * Single instance handed out by getInstance; the class keeps no other state, so every value it
     * sends is read fresh from HCUtils or the arguments on each call.
     */
    private static AppsFlyerUtils mInstance;

    /**
     * Custom parameter keys shared across events, so the same user value carries the same name in
     * activation, login, purchase and the other events.
     */
    private static final String AF_KID = "af_kid";
    private static final String AF_APP_ID = "af_app_id";
    private static final String AF_OPEN_ID = "af_open_id";
    private static final String AF_ROLE_ID = "af_role_id";
    private static final String AF_SERVER_ID = "af_server_id";
    private static final String AF_GOOGLE_ADS_ID = "af_google_ads_id";
    private static final String AF_HUAWEI_ADS_ID = "af_huawei_ads_id";

    /**
     * Creates the instance on the first call. The second null check inside the class lock stops
     * two threads that both passed the outer check from each building one.
     */
    public static AppsFlyerUtils getInstance() {
        if (mInstance == null) {
            synchronized (AppsFlyerUtils.class) {
                if (mInstance == null) {
                    mInstance = new AppsFlyerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        Log.d("HCSDK >>>>", "initAppsFlyer()");
        // Any exception thrown while building the listener or setting up the SDK is caught here
        // and only logged, so the host app keeps running after a failed setup.
        try {
            // Set getConversionData callback
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Both attribution success callbacks only write each key and value to the log;
                    // the data is not stored or passed anywhere, so no other code can read it back
                    // from this class.
                    for (String attrName : conversionData.keySet())
                        Log.d("HCSDK >>>>", "AppsFlyer attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("HCSDK >>>>", "AppsFlyer error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    for (String attrName: attributionData.keySet()) {
                        Log.d("HCSDK >>>>", "AppsFlyer attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("HCSDK >>>>", "AppsFlyer error onAttributionFailure : " + errorMessage);
                }
            };

            // TextUtils.isEmpty is true for null as well as "", so a missing dev key reaches init
            // as "" rather than null. The getter is called twice, once for the check and once for
            // the value.
            AppsFlyerLib.getInstance().init(TextUtils.isEmpty(HCUtils.getAppsFlyerDevKey()) ? "" : HCUtils.getAppsFlyerDevKey()
                    , conversionListener, application);
            // start has to follow init: init only registers the key and the listener, and start
            // begins tracking with the application.
            AppsFlyerLib.getInstance().start(application);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "initAppsFlyer Exception: " + e.getMessage());
        }
    }

    /**
     * 激活上报
     */
    public void reportAFActivate(Activity activity) {
        try {
            // Activation fills its map by hand instead of through getReportParams, so it carries
            // app id, kid and the two ad ids but no open id and no af_customer_user_id.
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.put(AF_APP_ID, HCUtils.getAppID());
            eventValue.put(AF_KID, HCUtils.getKid(activity));
            eventValue.put(AF_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            eventValue.put(AF_HUAWEI_ADS_ID, HCUtils.getHwAdsId());

            Log.d("HCSDK >>>>", "reportAFActivate() eventValue: " + eventValue.toString());
            // The result arrives later through the listener, which only logs it. The caller gets
            // no success or failure signal, and this method returns before the listener runs.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_activate", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFActivate() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFActivate() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFActivate() Exception: " + e.getMessage());
        }
    }

    /**
     * 角色创建完成时上报
     */
    public void reportAFCreateRole(Activity activity, String roleId, String serverId) {
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            // The shared user fields go in first and role and server id after, so the
            // LinkedHashMap keeps them at the end. A null roleId or serverId is stored as a null
            // value rather than skipped.
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);

            Log.d("HCSDK >>>>", "reportAFCreateRole() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_create_role", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFCreateRole() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFCreateRole() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFCreateRole() Exception: " + e.getMessage());
        }
    }

    /**
     * 登录上报
     */
    public void reportAFLogin(Activity activity) {
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            // Login sends only the shared user fields, with no extra parameters.
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFLogin() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_login", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFLogin() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFLogin() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 账号注册成功上报
     */
    public void reportAFRegistration(Activity activity) {
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            // The registration method is inserted before the shared fields, so it comes first in
            // the map. getReportParams has no key of that name, so putAll does not overwrite it.
            eventValue.put("af_registration_method", HCUtils.getAccountType());
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFRegistration() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_complete_registration", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRegistration() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFRegistration() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRegistration() Exception: " + e.getMessage());
        }
    }

    /**
     * 打开支付页面上报
     */
    public void reportAFOpenPurchaseView(Activity activity) {
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFOpenPurchaseView() eventValue: " + eventValue.toString());
            // Opening the purchase page is logged under the event name af_paycheck.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_paycheck", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFOpenPurchaseView() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFOpenPurchaseView() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFOpenPurchaseView() Exception: " + e.getMessage());
        }
    }

    /**
     * 支付上报
     */
    public void reportAFPurchase(Activity activity, PayReportModel mModel) {
        try {
            // Only a model whose flag is exactly 1 is reported; any other value returns at once
            // without logging. A null model throws here, and the outer catch only logs it.
            if (mModel.getIs_appfly_report() != 1) return;

            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));
            // Currency is always sent as USD, whatever the model holds.
            eventValue.put("af_currency", "USD");
            eventValue.put("af_order_id", mModel.getOutTradeNO());
            try {
                // The amount is converted to a Double and divided by 100, so 499 becomes 4.99. If
                // the conversion throws, the inner catch logs it and the event is still sent, just
                // without af_revenue.
                eventValue.put("af_revenue", Double.valueOf(mModel.getAppfly_report_amount()) / 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HCSDK >>>>", "reportAFPurchase() price Exception :"
                        + e.getMessage());
            }
            // Product id goes under af_content_id, after the revenue, so the map order stays the
            // same whether or not revenue was added.
            eventValue.put("af_content_id", mModel.getProduct_id());

            Log.d("HCSDK >>>>", "reportAFPurchase() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_purchase", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFPurchase() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFPurchase() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFPurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * 连续登录多日上报
     */
    public void reportAFNextDayLogin(Activity activity, int lastDays) {
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));

            // The event name counts the current day, one more than lastDays: lastDays 1 gives
            // af_retention_day2 and 0 gives af_retention_day1. lastDays is not range-checked.
            String eventName = "af_retention_day" + (lastDays + 1);

            Log.d("HCSDK >>>>", "reportAFNextDayLogin() event: " + eventName
                    + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), eventName, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFNextDayLogin() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFNextDayLogin() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFNextDayLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * 完成新手引导时上报
     */
    public void reportAFTutorialCompletion(Activity activity, String roleId, String serverId) {
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            // af_success always carries the constant text "success"; this event is never sent with
            // a failure value.
            eventValue.put("af_success", "success");

            Log.d("HCSDK >>>>", "reportAFTutorialCompletion()  eventValue: "
                    + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_tutorial_completion", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFTutorialCompletion() onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFTutorialCompletion() Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFTutorialCompletion() Exception: "
                    + e.getMessage());
        }
    }

    /**
     * 角色达到指定等级上报
     */
    public void reportAFRoleLevelEvent(Activity activity, String roleId, String serverId, String level) {
        try {
            // The level is used twice, in the event name and as the af_level parameter. Level "10"
            // logs af_achieve_level_10, and a null level yields af_achieve_level_null through
            // string concatenation.
            final String event = "af_achieve_level_"+level;
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            eventValue.put("af_level", level);

            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event+" eventValue: "
                    + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() "+event+" onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event+ " Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent()  Exception: " + e.getMessage());
        }
    }

    /**
     * 广告展示上报
     *
     * @param data 广告收益数据
     */
    public void reportAFAdImpression(HashMap<String, String> data) {
        try {
            // Prepare the AFAdRevenueData object
            AFAdRevenueData adRevenueData = new AFAdRevenueData(data.get("ad_source"), MediationNetwork.IRONSOURCE, "USD", Double.valueOf(data.get("value")));
            Map<String, Object> additionalParameters = new HashMap<>();
            // country is always "US" here, whatever the ad data holds.
            additionalParameters.put("country", "US");
            // The empty-string prefix turns a missing key into the text "null" instead of a null
            // value: a map without auctionId sends ad_unit "null".
            additionalParameters.put("ad_unit", ""+data.get("auctionId"));
            additionalParameters.put("ad_type", ""+data.get("ad_format"));
            additionalParameters.put("placement", ""+data.get("placement"));

            // Log the AFAdRevenueData object together with additional parameters
            AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, additionalParameters);
            Log.d("HCSDK >>>>", "reportAFAdImpression(): " + additionalParameters);
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "reportAFAdImpression() Exception: "
                    + e.getMessage());
        }
    }

    /**
     * 广告播放完成
     */
    public void reportAFAdComplete(Activity activity) {
        // The event name is declared before the try so the catch block and both listener callbacks
        // can include it in their log lines.
        final String event = "af_complete_ads";
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));

            // Only the shared user fields are sent, and unlike most report methods the values are
            // not logged before sending.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFAdComplete() "+event+" onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFAdComplete() " + event + " Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFAdComplete() "+event+" Exception: " + e.getMessage());
        }
    }

    /**
     * 激活天数上报
     */
    public void reportAFAdActivateCutDayCount(Activity activity, int day) {
        // Days below 10 are zero-padded to two digits: day 3 gives af_ads03_D0 and day 12 gives
        // af_ads12_D0. A negative day also takes the first branch, so -1 gives af_ads0-1_D0.
        final String event = day < 10 ? "af_ads0"+day+"_D0" : "af_ads"+day+"_D0";
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));

            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFAdActivateCutDayCount() "+event+" onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFAdActivateCutDayCount() " + event+ " Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFAdActivateCutDayCount() "+event+" Exception: " + e.getMessage());
        }
    }

    /**
     * 广告开始上报
     */
    public void reportAFAdStart(Activity activity) {
        // Fixed event name; the values are only the shared user fields.
        final String event = "af_ads_start";
        try {
            final Map<String, Object> eventValue = new LinkedHashMap<String, Object>();
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFAdStart() "+event+" eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFAdStart() "+event+" onSuccess()");
                }

                @Override
                public void onError(int code, String description) {
                    Log.d("HCSDK >>>>", "reportAFAdStart() " + event+ " Error code: " + code
                            + " ; Error description: " + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFAdClick()  Exception: " + e.getMessage());
        }
    }

    /**
     * 用户属性配置
     */
    private HashMap<String, Object> getReportParams(Activity activity) {
        // Declared as HashMap but built as LinkedHashMap, so a caller's putAll copies the fields
        // in the order they are put here.
        HashMap<String, Object> data = new LinkedHashMap<String, Object>();
        // The open id is sent twice, once under af_customer_user_id and once under af_open_id.
        data.put("af_customer_user_id", HCUtils.getOpenID());
        data.put(AF_OPEN_ID, HCUtils.getOpenID());
        data.put(AF_APP_ID, HCUtils.getAppID());
        // kid is the only shared field that needs the activity, which is why every report method
        // takes one.
        data.put(AF_KID, HCUtils.getKid(activity));
        data.put(AF_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
        data.put(AF_HUAWEI_ADS_ID, HCUtils.getHwAdsId());
        return data;
    }
}
