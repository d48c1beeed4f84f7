/*
 * Serves as the base for the SDK's activities. onCreate fixes the orientation first, then calls
 * initExecute, initData, initView and initListener in that order, so subclasses read intent data
 * before building views. It also forces the default resource configuration on every getResources
 * call and looks up views by resource name.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.log.SOLogUtil;

abstract class BaseActivity extends Activity implements Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation();
        initExecute();
        // initData runs before initView; BrowserActivity relies on this, because initView writes
        // into the map that initData guarantees is non-null.
        initData(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        // Resetting to defaults on every call replaces, for example, a larger system font scale
        // with the default scale of 1 for all resources these activities read.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics() );
        return res;
    }

    /**
     * Resolves the view ID from its resource name through SOCommonUtil, then looks the view up in
     * the current content view.
     */
    protected View backViewByName(String name) {
        return findViewById(SOCommonUtil.getRes4Id(this, name));
    }

    /**
     * 直接调用屏幕方法
     */
    public void setRequestedOrientation() {
        SOLogUtil.d("HCSDK >>>>","setRequestedOrientation()");

        //处理全屏时旋转adapter 8.0 抛出异常
        try {
            // The orientation comes from HCUtils rather than from the manifest.
            int requestedOrientation = HCUtils.getScreenType();

            // On Android 8.0 (API 26), a translucent or floating activity that requests a fixed
            // orientation throws, so the request is downgraded to unspecified there.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                if (HCUtils.isTranslucentOrFloating()) {
                    Log.e("HCSDK >>>>", "onCreate fullscreen activities" + requestedOrientation);
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
            }

            // Only sensor portrait, sensor landscape or unspecified are applied; any other value
            // leaves the activity's current orientation untouched.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(requestedOrientation);
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(requestedOrientation);
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(requestedOrientation);
            }

        } catch (Exception e) {
            // Failures are logged and swallowed so activity creation continues with the existing
            // orientation.
            e.printStackTrace();
            Log.e("HCSDK >>>>", "fullscreen activities and setRequestedOrientation Exception" + e.getMessage());
        }


    }

}
