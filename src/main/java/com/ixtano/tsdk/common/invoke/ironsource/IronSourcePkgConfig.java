/*
 * Forwards rewarded, interstitial and banner ad calls plus lifecycle events to an optional module,
 * which TFactory obtains by class name and which is reached only by reflection. A lazily built
 * singleton's constructor stores the module object in the static thirdSdk. Each method checks
 * thirdSdk, looks up a public method of the same name and exact parameter types, and invokes it.
 * It logs when the module is absent, and it prints and swallows any failure. The two isAvailable
 * overloads are the only forwarding methods with a result: they return the module's boolean, or
 * false when the module is missing or the call fails.
 */
package com.ixtano.tsdk.common.invoke.ironsource;

import android.app.Activity;

import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInsideCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.hc.sdk.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

/*
 * 类 名 称：IronSourcePkgConfig
 * 内容摘要：ironSource 广告管理工具
 */
public class IronSourcePkgConfig {
    private static final String TAG = IronSourcePkgConfig.class.getName();
    /**
     * TFactory must resolve this exact class name; otherwise every method below takes its
     * not-detected branch.
     */
    private static final String IS_SDK = "com.ixtano.ironsource.IronSourceSDK";
    private static IronSourcePkgConfig instance = null;
    /**
     * The field is static and shared by all instances, and each construction overwrites it with a
     * fresh lookup.
     */
    private static Object thirdSdk = null;

    /**
     * If the constructor throws, instance is never assigned and stays null, so the next call
     * retries the lookup.
     */
    public static IronSourcePkgConfig getInstance(){
        if(instance == null){
            synchronized (IronSourcePkgConfig.class){
                if(instance == null){
                    instance = new IronSourcePkgConfig();
                }
            }
        }
        return instance;
    }

    public IronSourcePkgConfig(){
        // Unlike in AdMobPkgConfig, the lookup is not wrapped in try/catch, so an exception from
        // TFactory.getClass propagates out of the constructor and out of getInstance.
        thirdSdk = TFactory.getClass(IS_SDK);
    }

    /*
     * 功  能：初始化 ironSource sdk
     */
    public void init(Activity activity, String userId, String appKey){
        if(thirdSdk != null){
            try {
                // The activity, user id and app key are passed in that order and unchanged, nulls
                // included; the module's init must declare exactly these three parameter types.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class, String.class, String.class);
                method.invoke(thirdSdk, activity, userId, appKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /*
     * 功  能：设置动态用户 ID
     */
    public void setDynamicUserId(String userId){
        if(thirdSdk != null){
            try {
                // The new user id is handed straight to the module; this class keeps no copy of
                // it.
                Method method = thirdSdk.getClass().getMethod("setDynamicUserId", String.class);
                method.invoke(thirdSdk, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /*
     * 功  能：激励视频广告
     */
    public void showRewardedVideo(IronSourceCallback ironSourceCallback, IronSourceInsideCallback insideCallback){
        if(thirdSdk != null){
            try {
                // Both callbacks are only passed through; this class never calls either of them
                // itself.
                Method method = thirdSdk.getClass().getMethod("showRewardedVideo", IronSourceCallback.class, IronSourceInsideCallback.class);
                method.invoke(thirdSdk, ironSourceCallback, insideCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /*
     * 功  能：广告是否可用
     */
    public boolean isAvailable(){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("isAvailable");
                // Casting invoke's Object result to boolean unboxes a Boolean. A module returning
                // true gives true, while a null or non-Boolean result throws, is caught, and falls
                // through to false.
                return (boolean)method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
        // This is reached when the module is absent or any step above failed, so false means
        // either not available or not reachable.
        return false;
    }

    /*
     * 功  能：广告是否可用（带回调）
     */
    public boolean isAvailable(String adUnit, IronSourceAvailableCallback available){
        if(thirdSdk != null){
            try {
                // getMethod picks the overload by its parameter list, so this reaches the module's
                // (String, IronSourceAvailableCallback) version rather than the no-argument one
                // above.
                Method method = thirdSdk.getClass().getMethod("isAvailable", String.class, IronSourceAvailableCallback.class);
                return (boolean)method.invoke(thirdSdk, adUnit, available);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
        return false;
    }

    /*
     * 功  能：插页视频广告
     */
    public void showInterstitialVideo(IronSourceInterstitialCallback interstitialCallback, IronSourceInsideCallback insideCallback){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("showInterstitialVideo", IronSourceInterstitialCallback.class, IronSourceInsideCallback.class);
                method.invoke(thirdSdk, interstitialCallback, insideCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /*
     * 功  能：重置横幅广告
     */
    public void resetBannerVideo(Activity activity, IronSourceBannerModel bannerModel){
        if(thirdSdk != null){
            try {
                // The module must expose resetBannerVideo with exactly (Activity,
                // IronSourceBannerModel).
                Method method = thirdSdk.getClass().getMethod("resetBannerVideo", Activity.class, IronSourceBannerModel.class);
                method.invoke(thirdSdk, activity, bannerModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /*
     * 功  能：横幅广告
     */
    public void showBannerVideo(Activity activity, IronSourceBannerModel bannerModel, IronSourceBannerCallback bannerCallback, IronSourceInsideCallback insideCallback){
        if(thirdSdk != null){
            try {
                // All four arguments must follow this type order: activity, model, banner
                // callback, then inside callback.
                Method method = thirdSdk.getClass().getMethod("showBannerVideo", Activity.class, IronSourceBannerModel.class, IronSourceBannerCallback.class, IronSourceInsideCallback.class);
                method.invoke(thirdSdk, activity, bannerModel, bannerCallback, insideCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /*
     * 功  能：隐藏横幅广告
     */
    public void hideBannerVideo(){
        if(thirdSdk != null){
            try {
                // This is a parameterless lookup; the module's hideBannerVideo must take no
                // arguments.
                Method method = thirdSdk.getClass().getMethod("hideBannerVideo");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    /**
     * The onResume and onPause forwards look up methods taking exactly one Activity, while
     * onDestroy below looks up a parameterless one.
     */
    public void onResume(Activity activity){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("onResume", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    public void onPause(Activity activity){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("onPause", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }

    public void onDestroy(){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("onDestroy");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 ironSource sdk");
        }
    }
}
