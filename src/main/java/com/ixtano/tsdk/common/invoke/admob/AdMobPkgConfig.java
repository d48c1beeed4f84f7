/*
 * Forwards ad requests and lifecycle events to an optional ad module, which TFactory obtains by
 * class name and which is called only by reflection, so this code needs no compile-time link to
 * it. A lazily built singleton's constructor stores that object in the static thirdSdk. Each
 * forwarding method checks thirdSdk, looks up a public method with the same name and exact
 * parameter types on the object's runtime class, and invokes it with the arguments unchanged. With
 * no module, each forwarding method only logs. Lookup or invocation failures are printed and
 * swallowed, so callers receive no error signal.
 */
package com.ixtano.tsdk.common.invoke.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.admob.m.AdMobModel;
import com.ixtano.hc.sdk.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

/*
 * 类 名 称：AdMobPkgConfig
 * 内容摘要：广告管理工具
 */
public class AdMobPkgConfig {
    private static final String TAG = AdMobPkgConfig.class.getName();
    /**
     * This is the fully qualified class name handed to TFactory. If it does not match the module's
     * class, thirdSdk stays null and every method takes its not-detected branch.
     */
    private static final String ADMOB_SDK = "com.ixtano.admob.AdMobSDK";
    private static AdMobPkgConfig instance = null;
    /**
     * The field is static, so all instances share it; because the constructor is public, each new
     * instance repeats the lookup and overwrites it.
     */
    private static Object thirdSdk = null;

    /**
     * The first call builds the instance under the class lock; later calls return the same object
     * without locking.
     */
    public static AdMobPkgConfig getInstance(){
        if(instance == null){
            synchronized (AdMobPkgConfig.class){
                if(instance == null){
                    instance = new AdMobPkgConfig();
                }
            }
        }
        return instance;
    }

    public AdMobPkgConfig(){
        try{
            // Any exception from the lookup is caught below, which leaves thirdSdk unchanged (null
            // on first construction), so every method still runs as a logging no-op.
            thirdSdk = TFactory.getClass(ADMOB_SDK);
        }catch (Exception e){
            // 未接入 admob sdk 时忽略
        }
    }

    /*
     * 功  能：初始化 AdMob sdk
     */
    public void initAdMob(Context context){
        // This logs through android.util.Log on every call, whether or not the module exists,
        // unlike the other methods.
        Log.d("HCSDK >>>>", "initAdMob()");
        if(thirdSdk != null){
            try {
                // getMethod matches only public methods with exactly these parameter types. A
                // differing signature in the module throws NoSuchMethodException, which lands in
                // the catch below.
                Method method = thirdSdk.getClass().getMethod("initAdMob", Context.class);
                method.invoke(thirdSdk, context);
            } catch (Exception e) {
                // Exceptions thrown inside the module arrive wrapped in InvocationTargetException
                // and stop here, so the caller gets no indication.
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /*
     * 功  能：初始化 AdMob 广告位
     */
    public void initAdData(Activity activity, AdMobModel model){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("initAdData", Activity.class, AdMobModel.class);
                method.invoke(thirdSdk, activity, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /*
     * 功  能：激励视频广告
     */
    public void showRewardedAd(Activity activity, RewardedAdCallback rewardedAdCallback){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("showRewardedAd", Activity.class, RewardedAdCallback.class);
                method.invoke(thirdSdk, activity, rewardedAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /*
     * 功  能：横幅广告
     */
    public void showBannerAd(Activity activity, BannerAdCallback bannerAdCallback, AdMobBannerModel model){
        if(thirdSdk != null){
            try {
                // The arguments passed to invoke must follow this parameter-type list: activity,
                // then callback, then model.
                Method method = thirdSdk.getClass().getMethod("showBannerAd", Activity.class, BannerAdCallback.class, AdMobBannerModel.class);
                method.invoke(thirdSdk, activity, bannerAdCallback, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /*
     * 功  能：隐藏横幅广告
     */
    public void hideBannerAd(){
        if(thirdSdk != null){
            try {
                // This is a no-argument lookup, so the module must expose a public parameterless
                // hideBannerAd.
                Method method = thirdSdk.getClass().getMethod("hideBannerAd");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /*
     * 功  能：插页广告
     */
    public void showInterstitialAd(Activity activity, final InterstitialAdCallback interstitialAdCallback){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("showInterstitialAd", Activity.class, InterstitialAdCallback.class);
                method.invoke(thirdSdk, activity, interstitialAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /**
     * The lifecycle forwards look up parameterless methods of the same name; unlike
     * IronSourcePkgConfig they pass no Activity.
     */
    public void onResume(){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("onResume");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    public void onPause(){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("onPause");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到 admob sdk");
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
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }
}
