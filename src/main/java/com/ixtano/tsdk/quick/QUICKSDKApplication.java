/*
 * Picks a store-specific SDK object at startup according to the SDK type that HCUtils records,
 * then calls that object's initApp(Application) method through reflection, passing this
 * application. The chosen object is kept in the static thirdSdk field. Failures are only printed
 * and never rethrown, so app startup carries on without the store SDK.
 */
package com.ixtano.tsdk.quick;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.ixtano.hc.a.HCApplication;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.sdk.TFactory;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class QUICKSDKApplication extends HCApplication {

    private static Object thirdSdk = null;

    @Override
    public void onCreate() {
        super.onCreate();
        SOLogUtil.d("HCSDK >>>>", this.getClass().getName());
        MultiDex.install(this);

        // The type is set from this context first; the switch then maps each known constant to one
        // class name, and any other value leaves thirdSdk null.
        HCUtils.initSDKType(this);
        switch (HCUtils.getSDKType()) {
            case HCConfigInfo.TYPE_OSDK:
                thirdSdk =  TFactory.getClass("com.ixtano.tsdk.osdk.OSDKApplication");
                break;
            case HCConfigInfo.TYPE_ONESTORESDK:
                thirdSdk =  TFactory.getClass("com.ixtano.tsdk.onestore.ONESSDKApplication");
                break;
            case HCConfigInfo.TYPE_SAMSUNGSDK:
                thirdSdk =  TFactory.getClass("com.ixtano.tsdk.samsung.SAMSUNGSDKApplication");
                break;
            case HCConfigInfo.TYPE_GETAPPSSDK:
                thirdSdk =  TFactory.getClass("com.ixtano.tsdk.getapps.GETAPPSApplication");
                break;
            case HCConfigInfo.TYPE_OHWSDK:
                thirdSdk =  TFactory.getClass("com.ixtano.tsdk.ohwsdk.OHWSDKApplication");
                break;
            default:
                break;
        }
        if (thirdSdk != null) {
            try {
                // Reflect to the initApp(Application application) method of the third-party SDK
                SOLogUtil.d("HCSDK >>>>", thirdSdk.getClass().getName());
                Class<?> cls = thirdSdk.getClass();
                // getMethod finds only a public initApp taking exactly Application; if there is
                // none, NoSuchMethodException lands in the catch below.
                Method method = cls.getMethod("initApp", Application.class);
                method.invoke(thirdSdk, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Thrown and caught at once, so an unknown type only prints a stack trace.
                throw new Exception("The input SDK type does not exist");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
