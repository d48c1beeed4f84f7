/*
 * Application entry point that sets up the third-party services when the process starts. onCreate
 * runs the base setup first, then initApp. initApp installs multidex and loads third-party config,
 * then initialises AdMob, analytics and AppsFlyer, and finally starts a background fetch of the
 * Google advertising ID.
 */
package com.ixtano.tsdk.osdk;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.tsdk.common.invoke.admob.AdMobPkgConfig;
import com.ixtano.tsdk.common.utils.AnalyticsUtils;
import com.ixtano.tsdk.common.utils.AppsFlyerUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.log.SOLogUtil;

/**
 * application 入口
 */
public class OSDKApplication extends HCApplication {
    @Override
    public void onCreate() {
        SOLogUtil.d("HCSDK >>>>", "OSDKApplication");
        super.onCreate();
        initApp(this);
    }

    public void initApp(Application application) {
        SOLogUtil.d("HCSDK >>>>", "initApp");
        MultiDex.install(application);

        // Runs before the AdMob, analytics and AppsFlyer setups, so whatever it loads is in place
        // when they start.
        Utils.getInstance().loadThirdConfig(application);

        //Google Admob初始化
        AdMobPkgConfig.getInstance().initAdMob(application);

        //数据分析初始化
        AnalyticsUtils.getInstance().initAnalytics(application);

        //AppsFlyer初始化
        AppsFlyerUtils.getInstance().init(application);

        //初始化谷歌广告标识信息
        initGoogleAdsId(application);
    }

    /**
     * 初始化谷歌广告标识信息
     */
    private void initGoogleAdsId(Application application){
        // The advertising ID lookup blocks and must not run on the main thread, so it runs on the
        // shared cached thread pool.
        ThreadManager.getInstance().getCachePoolThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HCUtils.setGoogleAdsId(AdvertisingIdClient.getAdvertisingIdInfo(application).getId());
                    // The load flag is set on both success and failure, so waiting code knows the
                    // attempt has ended even when no ID was stored.
                    HCUtils.setLoadOverseaAdsId(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    HCUtils.setLoadOverseaAdsId(true);
                }
            }
        });
    }
}
