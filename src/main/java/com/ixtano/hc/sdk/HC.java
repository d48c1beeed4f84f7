/*
 * Gives the game one shared facade for a channel SDK whose class is chosen at run time. init reads
 * the SDK type from HCUtils and picks a class name from a fixed chain. It gets an instance through
 * TFactory, calls that instance's init(Activity, AppModel) by reflection and keeps the result in
 * thirdSdk. Most other public methods then look up a public method on that object by name and
 * exact parameter types and invoke it; they do nothing while thirdSdk is null, and they print and
 * swallow any failure. A few methods read HCUtils directly and so work before init. onResume also
 * checks the static PERMISSIONS list first and may open PermissionsActivity instead of forwarding.
 */
package com.ixtano.hc.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.hc.a.PermissionsActivity;
import com.ixtano.hc.c.HCAccUpgradeCallback;
import com.ixtano.hc.c.HCBindThirdCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCFBRewardedAdCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：三方SDK业务对象类，用于封装自己的SDK，供CP使用；
 */
public class HC {
    private final static int REQUEST_CODE = 0;
    /**
     * Permissions that onResume checks and passes to PermissionsActivity. The array is static and
     * starts empty, so one value is shared across the process. init replaces it only when given a
     * non-null array, and onResume empties it for one fixed app ID.
     */
    private static String[] PERMISSIONS = {};

    /**
     * Lazily created single instance returned by getInstance; nothing ever resets it.
     */
    private static HC hc = null;

    /**
     * Public position codes 100 to 105. init passes the location it is given to
     * HCUtils.setSwitchBallLocation unchanged, and the short init overloads pass -1 rather than
     * one of these codes.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;

    /**
     * Copies of the platform's sensor-driven landscape and portrait orientation values, so callers
     * can use them without importing ActivityInfo.
     */
    public static final int SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int SENSOR_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


    /**
     * Private, so instances come only from getInstance.
     */
    private HC() {
    }

    /**
     * DCLP单例
     */
    public synchronized static HC getInstance() {
        // The whole method is synchronized on HC.class, so the first caller creates the instance
        // and every later call gets that same object. The nested lock and the second check run
        // under the same monitor.
        if (null == hc) {
            synchronized (HC.class) {
                if (null == hc) {
                    hc = new HC();
                }
            }
        }
        return hc;
    }

    // 保存三方SDK对象实例
    private Object xpSdk = null;
    /**
     * Instance of the selected SDK class. Null means init has not run or has failed, and every
     * forwarding method below checks it and silently returns when it is null.
     */
    private Object thirdSdk = null;
    private Activity mInitActivity;
    /**
     * Location and percent from the last init call. init pushes both into HCUtils before it looks
     * up the SDK class.
     */
    private int mInitLocation;
    private AppModel mInitAppModel;
    private HCCallback mInitHcCallback;
    private float mInitPercent;
    private Intent mInitIntent;

    /**
     * 初始化SDK
     */
    public void init(final Activity activity, final HCCallback hcCallback) {
        // Passes -1 for both location and percent and null for permissions, so PERMISSIONS keeps
        // whatever it already held, which is empty unless an earlier init supplied a list.
        init(activity, -1, -1, null, hcCallback);
    }

    public void init(final Activity activity, String[] permissions, final HCCallback hcCallback) {
        // The same -1 defaults are used, but the caller's permission list is passed on.
        init(activity, -1, -1, permissions, hcCallback);
    }

    /**
     * Succeeds at most once: after a successful run, a non-null thirdSdk makes later calls return
     * at once. A failed run leaves thirdSdk null, so a retry repeats the whole sequence, including
     * overwriting the stored arguments and the HCUtils settings.
     */
    public void init(final Activity activity, int location, float percent, final String[] permissions, final HCCallback hcCallback) {
        if (null != thirdSdk) {
            Log.d("HCSDK >>>>", "HC is already init");
            return;
        }
        Log.d("HCSDK >>>>", "HC init()");

        // Stored before the SDK lookup, so these fields hold the latest arguments even when the
        // SDK fails to start.
        mInitActivity = activity;
        mInitLocation = location;
        mInitPercent = percent;
        mInitHcCallback = hcCallback;
        // A null array leaves the previous list in place. A non-null array, even an empty one,
        // replaces it.
        if (permissions != null) PERMISSIONS = permissions;
        // HCUtils is prepared first because initSDKType must run before the getSDKType calls in
        // the chain below. getSDKType is called again in each condition rather than once.
        HCUtils.setHCCallback(hcCallback);
        HCUtils.initSDKType(activity);
        HCUtils.setSwitchBallLocation(mInitLocation);
        HCUtils.setSwitchBallPercent(mInitPercent);

        // Maps the configured type to a fully qualified class name for TFactory; the branches
        // differ only in that name. An unrecognised type falls through to the same class as the
        // first branch. A new channel needs a branch here, and its class must offer public methods
        // with exactly the names and parameter types that the forwarding methods below look up.
        if (HCConfigInfo.TYPE_MINSDK == HCUtils.getSDKType()) {// Min SDK
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.min.MinSDK");

        } else if (HCConfigInfo.TYPE_YSDK == HCUtils.getSDKType()) {// YSDK
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ysdk.YSDK");
        } else if (HCConfigInfo.TYPE_VIVOSDK == HCUtils.getSDKType()) {// VIVO
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.vivosdk.VIVOSDK");
        } else if (HCConfigInfo.TYPE_OPPOSDK == HCUtils.getSDKType()) {// OPPO
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.opposdk.OPPOSDK");
        } else if (HCConfigInfo.TYPE_XIAOMISDK == HCUtils.getSDKType()) {// XIAOMI
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.mi.XIAOMISDK");
        } else if (HCConfigInfo.TYPE_HUAWEISDK == HCUtils.getSDKType()) {// HUAWEI
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK");
        } else if (HCConfigInfo.TYPE_LENOVOSDK == HCUtils.getSDKType()) {// LENOVO
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.lenovo.LENOVOSDK");
        } else if (HCConfigInfo.TYPE_UCSDK == HCUtils.getSDKType()) {// UC
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ucsdk.UCSDK");
        } else if (HCConfigInfo.TYPE_BAIDUSDK == HCUtils.getSDKType()) {// BAIDU
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.baidusdk.BAIDUSDK");
        } else if (HCConfigInfo.TYPE_FTNNSDK == HCUtils.getSDKType()) {// FTNN
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ftnn.FTNNSDK");
        } else if (HCConfigInfo.TYPE_I360SDK == HCUtils.getSDKType()) {// 360
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.i360sdk.I360SDK");
        } else if (HCConfigInfo.TYPE_BLBLSDK == HCUtils.getSDKType()) {// BLBL
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.blbl.BLBLSDK");
        } else if (HCConfigInfo.TYPE_PAPASDK == HCUtils.getSDKType()) {// PaPa
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.papasdk.PaPaSDK");
        } else if (HCConfigInfo.TYPE_OSDK == HCUtils.getSDKType()) {// OSDK
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.osdk.OSDK");
        } else if (HCConfigInfo.TYPE_ONESTORESDK == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.onestore.ONESSDK");
        } else if (HCConfigInfo.TYPE_SAMSUNGSDK == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.samsung.SAMSUNGSDK");
        } else if (HCConfigInfo.TYPE_GETAPPSSDK == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.getapps.GETAPPSSDK");
        } else if (HCConfigInfo.TYPE_OHWSDK == HCUtils.getSDKType()) {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.ohwsdk.OHWSDK");
        } else {
            thirdSdk = TFactory.getClass("com.ixtano.tsdk.min.MinSDK");
        }

        // A null result from TFactory goes to the else branch, which shows a toast and leaves
        // thirdSdk null.
        if (null != thirdSdk) {
            try {
                // The target must declare a public init(Activity, AppModel). It receives a fresh
                // AppModel, not mInitAppModel. An exception thrown inside the target's init is
                // wrapped by invoke and lands in the same catch as a lookup failure.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class, AppModel.class);
                method.invoke(thirdSdk, activity, new AppModel());
            } catch (Exception e) {
                // Not initialised: thirdSdk is cleared, so a later init call tries again.
                thirdSdk = null;
                Toast.makeText(activity, "接入并正确配置HCModule后，正常启用功能", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // Unknown class: the user sees a toast and a stack trace is printed. Nothing is thrown
            // to the caller and thirdSdk stays null, so a later init call can try again.
            Toast.makeText(activity, "The input SDK type does not exist", Toast.LENGTH_LONG).show();
            try {
                throw new Exception("The input SDK type does not exist");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * CP调用登录方法
     *
     * @param activity
     */
    public void login(Activity activity) {
        // Forwarding pattern shared by the methods below. getMethod finds only public methods
        // whose parameter types match exactly, and invoke passes the arguments as given. Any
        // lookup or target failure is printed and dropped, so the caller gets no sign that the
        // call did not happen.
        Log.d("HCSDK >>>>", "HC login()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("login", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用客服方法
     *
     * @param activity
     */
    public void customerService(Activity activity) {
        // Same pattern with a single Activity argument. The target must declare
        // customerService(Activity) exactly.
        Log.d("HCSDK >>>>", "HC customerService()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("customerService", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用支付方法
     *
     * @param activity
     * @param roleModel
     */
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> fbParams) {
        Log.d("HCSDK >>>>", "HC pay()");
        if (null != thirdSdk) {
            try {
                // The target's pay must declare HashMap, not Map, as its third parameter type,
                // because getMethod matches types exactly. fbParams and roleModel are passed
                // through unchecked, nulls included.
                Method method = thirdSdk.getClass().getMethod("pay", Activity.class, RoleModel.class, HashMap.class);
                method.invoke(thirdSdk, activity, roleModel, fbParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP上报创建角色
     *
     * @param roleModel
     */
    public void createRole(Activity activity, RoleModel roleModel) {
        Log.d("HCSDK >>>>", "HC createRole()");
        if (null != thirdSdk) {
            try {
                // createRole, loginRole and upgradeRole share this shape and differ only in the
                // target method name. The RoleModel is handed over as given.
                Method method = thirdSdk.getClass().getMethod("createRole", Activity.class, RoleModel.class);
                method.invoke(thirdSdk, activity, roleModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP上报登录角色
     *
     * @param roleModel
     */
    public void loginRole(Activity activity, RoleModel roleModel) {
        Log.d("HCSDK >>>>", "HC loginRole()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("loginRole", Activity.class, RoleModel.class);
                method.invoke(thirdSdk, activity, roleModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP上报升级角色
     *
     * @param roleModel
     */
    public void upgradeRole(Activity activity, RoleModel roleModel) {
        Log.d("HCSDK >>>>", "HC upgradeRole()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("upgradeRole", Activity.class, RoleModel.class);
                method.invoke(thirdSdk, activity, roleModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用身份认证方法
     */
    public void identity(Activity activity) {
        Log.d("HCSDK >>>>", "HC identity()");
        if (null != thirdSdk) {
            try {
                // The only argument is the Activity. Any result of the identity check must come
                // back through the target's own channels, because this method returns nothing.
                Method method = thirdSdk.getClass().getMethod("identity", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP转发返回键事件
     */
    public void onBackPressed() {
        Log.d("HCSDK >>>>", "HC onBackPressed()");
        if (null != thirdSdk) {
            try {
                // No parameter types select the no-argument overload. A target that
                // declares parameters will not be found.
                Method method = thirdSdk.getClass().getMethod("onBackPressed");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用退出游戏方法
     */
    public void exit(Activity activity) {
        // Forwards exit(Activity) without finishing anything itself; whether the app actually
        // closes is left to the target.
        Log.d("HCSDK >>>>", "HC exit()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("exit", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用注销登录方法
     */
    public void logout() {
        Log.d("HCSDK >>>>", "HC logout()");
        if (null != thirdSdk) {
            try {
                // Looks up a no-argument logout. A target version that takes parameters would not
                // match and would be skipped silently.
                Method method = thirdSdk.getClass().getMethod("logout");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用显示游戏大厅浮点方法
     */
    public void showBallMenu(Activity activity, int location) {
        Log.d("HCSDK >>>>", "HC showBallMenu()");
        if (null != thirdSdk) {
            try {
                // int.class matches only a primitive int parameter: invoke boxes location and the
                // target receives it unboxed. Unlike init's location, this value is not stored in
                // HCUtils here.
                Method method = thirdSdk.getClass().getMethod("showBallMenu", Activity.class, int.class);
                method.invoke(thirdSdk, activity, location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP调用隐藏游戏大厅浮点方法
     */
    public void hideBallMenu() {
        Log.d("HCSDK >>>>", "HC hideBallMenu()");
        if (null != thirdSdk) {
            try {
                // No arguments, so the target must hide the ball using state it kept when
                // showBallMenu ran.
                Method method = thirdSdk.getClass().getMethod("hideBallMenu");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateLanguage(String language, String countryCode) {
        // Logs the target object itself, which prints null until init has succeeded.
        Log.d("HCSDK >>>>", "HC updateLanguage(): " + thirdSdk);
        if (null != thirdSdk) {
            try {
                // Both strings are passed as given. This class stores neither, so getLanguage
                // shows only what HCUtils holds.
                Method method = thirdSdk.getClass().getMethod("updateLanguage", String.class, String.class);
                method.invoke(thirdSdk, language, countryCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getLanguage() {
        // Read from HCUtils rather than from the target, so it works before init and does not
        // depend on thirdSdk.
        return HCUtils.getLanguage();
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onCreate(Activity activity, Intent intent) {
        Log.d("HCSDK >>>>", "HC onCreate()");
        if (null != thirdSdk) {
            try {
                // Forwarded only after init has succeeded, so if the host calls onCreate before
                // init, the target never sees this call.
                Method method = thirdSdk.getClass().getMethod("onCreate", Activity.class, Intent.class);
                method.invoke(thirdSdk, activity, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onStart() {
        Log.d("HCSDK >>>>", "HC onStart()");
        if (null != thirdSdk) {
            try {
                // The only lifecycle callback here forwarded with no arguments; the target must
                // declare onStart() with no parameters.
                Method method = thirdSdk.getClass().getMethod("onStart");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onRestart(Activity activity) {
        Log.d("HCSDK >>>>", "HC onRestart()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("onRestart", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onResume(Activity activity) {
        Log.d("HCSDK >>>>", "HC onResume()");

        // For one fixed app ID, the permission list is replaced with an empty array on every
        // resume, overriding whatever init set.
        if (HCUtils.getAppID().equals("00d7104ef9bf102aa2907ede9586f62f")) {
            PERMISSIONS = new String[]{};
        }

        // A new checker is built on each resume, so permissions are checked again each time the
        // activity comes back.
        PermissionsChecker permissionsChecker = new PermissionsChecker(activity); // 权限请求类
        // The permission screen opens only when a permission is missing and
        // HCUtils.getJumpPermissions returns false. In that case the target's onResume is skipped
        // for this resume.
        if (permissionsChecker.lacksPermissions(PERMISSIONS) && !HCUtils.getJumpPermissions(activity)) { // 缺少权限时, 进入权限配置页面

            startPermissionsActivity(activity);

        } else { // 有权限了

            // Reached only when the permission gate passes; forwarding still needs a non-null
            // thirdSdk.
            if (null != thirdSdk) {
                try {
                    Method method = thirdSdk.getClass().getMethod("onResume", Activity.class);
                    method.invoke(thirdSdk, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onNewIntent(Intent intent) {
        Log.d("HCSDK >>>>", "HC onNewIntent()");
        if (null != thirdSdk) {
            try {
                // Only the Intent is passed, with no Activity, so the target must already hold any
                // activity it needs.
                Method method = thirdSdk.getClass().getMethod("onNewIntent", Intent.class);
                method.invoke(thirdSdk, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onPause(Activity activity) {
        Log.d("HCSDK >>>>", "HC onPause()");
        if (null != thirdSdk) {
            try {
                // onPause and onStop forward the same way and are not gated by permissions, unlike
                // onResume.
                Method method = thirdSdk.getClass().getMethod("onPause", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onStop(Activity activity) {
        Log.d("HCSDK >>>>", "HC onStop()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("onStop", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onDestroy(Activity activity) {
        Log.d("HCSDK >>>>", "HC onDestroy()");
        if (null != thirdSdk) {
            try {
                // thirdSdk is not cleared here, so after onDestroy the same target keeps receiving
                // calls and init stays a no-op.
                Method method = thirdSdk.getClass().getMethod("onDestroy", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CP接入SDK生命周期方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "HC onActivityResult()");
        if (null != thirdSdk) {
            try {
                // requestCode and resultCode are boxed for invoke and must match primitive int
                // parameters on the target.
                Method method = thirdSdk.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
                method.invoke(thirdSdk, requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the current static PERMISSIONS array, so the screen asks for whatever init or onResume
     * last left there. It is started on top of the caller's activity.
     */
    private void startPermissionsActivity(Activity activity) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
        activity.startActivity(intent);
    }

    /**
     * 分享资源
     */

    public void shareRes(List<String> imgPaths, String content, String mimeType) {
        Log.d("HCSDK >>>>", "HC shareRes()");
        if (null != thirdSdk) {
            try {
                // List.class matches a parameter declared as List, not a concrete list type.
                // Element types are not checked at run time.
                Method method = thirdSdk.getClass().getMethod("shareRes", List.class, String.class, String.class);
                method.invoke(thirdSdk, imgPaths, content, mimeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Facebook 分享
     */

    public void shareFacebook(List<Bitmap> imgsList, List<String> urlsList, String type, String description, String quote, String hashtag) {
        Log.d("HCSDK >>>>", "HC shareFacebook()");
        if (null != thirdSdk) {
            try {
                // Six parameters, in the order images, URLs, then four strings. The target must
                // declare them in exactly this order and with these types.
                Method method = thirdSdk.getClass().getMethod("shareFacebook", List.class, List.class, String.class, String.class, String.class, String.class);
                method.invoke(thirdSdk, imgsList, urlsList, type, description, quote, hashtag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享Line
     */

    public void shareLine(String format, String content, String path) {
        Log.d("HCSDK >>>>", "HC shareLine()");
        if (null != thirdSdk) {
            try {
                // All three arguments are plain strings, so the target alone decides how format,
                // content and path are read.
                Method method = thirdSdk.getClass().getMethod("shareLine", String.class, String.class, String.class);
                method.invoke(thirdSdk, format, content, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询商品列表
     */
    public void addOnQuerySkuListDetailsListener(List<String> productId, HCOSkuDetailsCallBack skuDetailsCallBack) {
        Log.d("HCSDK >>>>", "HC querySkuListDetails()");
        if (null != thirdSdk) {
            try {
                // The public name differs from the target's: this looks up querySkuListDetails.
                // Results reach the caller only through skuDetailsCallBack, and nothing is
                // returned here.
                Method method = thirdSdk.getClass().getMethod("querySkuListDetails", List.class, HCOSkuDetailsCallBack.class);
                method.invoke(thirdSdk, productId, skuDetailsCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询商品列表
     */
    public void addOnQuerySkuListDetailsListener(List<String> productId, String skuType, HCOSkuDetailsCallBack skuDetailsCallBack) {
        Log.d("HCSDK >>>>", "HC querySkuListDetails() " + skuType);
        if (null != thirdSdk) {
            try {
                // Overload of the same target name, told apart only by the extra String parameter
                // in the middle. The log line includes skuType.
                Method method = thirdSdk.getClass().getMethod("querySkuListDetails", List.class, String.class, HCOSkuDetailsCallBack.class);
                method.invoke(thirdSdk, productId, skuType, skuDetailsCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示FB广告
     */
    public void showFBRewardedAd(Activity activity, HCFBRewardedAdCallback hcfbRewardedAdCallback) {
        Log.d("HCSDK >>>>", "HC showFBRewardedAd()");
        if (null != thirdSdk) {
            try {
                // Passes the caller's callback through; if the lookup fails, that callback is
                // never invoked.
                Method method = thirdSdk.getClass().getMethod("showFBRewardedAd", Activity.class, HCFBRewardedAdCallback.class);
                method.invoke(thirdSdk, activity, hcfbRewardedAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示GG广告
     */
    public void showRewardedAd(Activity activity, RewardedAdCallback callback) {
        Log.d("HCSDK >>>>", "HC showRewardedAd()");
        if (null != thirdSdk) {
            try {
                // Like the other ad methods, a failed lookup means the callback is never called,
                // so callers waiting on it get no reply.
                Method method = thirdSdk.getClass().getMethod("showRewardedAd", Activity.class, RewardedAdCallback.class);
                method.invoke(thirdSdk, activity, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示GG Banner广告
     */
    public void showBannerAd(Activity activity, BannerAdCallback callback, AdMobBannerModel adMobBannerModel) {
        Log.d("HCSDK >>>>", "HC showBannerAd()");
        if (null != thirdSdk) {
            try {
                // Parameter order is Activity, callback, model. The banner forwarding further down
                // uses Activity, model, callback, and each target must match its own order.
                Method method = thirdSdk.getClass().getMethod("showBannerAd", Activity.class, BannerAdCallback.class, AdMobBannerModel.class);
                method.invoke(thirdSdk, activity, callback, adMobBannerModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭GG Banner广告
     */
    public void hideBannerAd() {
        Log.d("HCSDK >>>>", "HC hideBannerAd()");
        if (null != thirdSdk) {
            try {
                // No arguments, so the target must track the banner that showBannerAd created.
                Method method = thirdSdk.getClass().getMethod("hideBannerAd");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示GG插页广告
     */
    public void showInterstitialAd(Activity activity, InterstitialAdCallback callback) {
        Log.d("HCSDK >>>>", "HC showInterstitialAd()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("showInterstitialAd", Activity.class, InterstitialAdCallback.class);
                method.invoke(thirdSdk, activity, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示IronSource 视频广告
     */
    public void showIronSourceRewardedVideo(IronSourceCallback callback) {
        Log.d("HCSDK >>>>", "HC showIronSourceRewardedVideo()");
        if (null != thirdSdk) {
            try {
                // No Activity is passed, unlike the other ad methods; only the callback reaches
                // the target.
                Method method = thirdSdk.getClass().getMethod("showIronSourceRewardedVideo", IronSourceCallback.class);
                method.invoke(thirdSdk, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示IronSource 插页广告
     */
    public void showIronSourceInterstitialVideo(IronSourceInterstitialCallback callback) {
        Log.d("HCSDK >>>>", "HC showIronSourceInterstitialVideo()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("showIronSourceInterstitialVideo", IronSourceInterstitialCallback.class);
                method.invoke(thirdSdk, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示IronSource Banner广告
     */
    public void showIronSourceBannerVideo(Activity activity, IronSourceBannerModel ismModel, IronSourceBannerCallback callback) {
        Log.d("HCSDK >>>>", "HC showIronSourceBannerVideo()");
        if (null != thirdSdk) {
            try {
                // The model comes before the callback here, the reverse of showBannerAd.
                Method method = thirdSdk.getClass().getMethod("showIronSourceBannerVideo", Activity.class, IronSourceBannerModel.class, IronSourceBannerCallback.class);
                method.invoke(thirdSdk, activity, ismModel, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏IronSource Banner广告
     */
    public void hideIronSourceBannerVideo() {
        Log.d("HCSDK >>>>", "HC hideIronSourceBannerVideo()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("hideIronSourceBannerVideo");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示更新账号弹框
     */
    public void showHCAccUpgradeDialog(Activity activity, HCAccUpgradeCallback hcAccUpgradeCallback) {
        Log.d("HCSDK >>>>", "HC showHCAccUpgradeDialog()");
        if (null != thirdSdk) {
            try {
                // The dialog's outcome can reach the caller only through hcAccUpgradeCallback.
                Method method = thirdSdk.getClass().getMethod("showHCAccUpgradeDialog", Activity.class, HCAccUpgradeCallback.class);
                method.invoke(thirdSdk, activity, hcAccUpgradeCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏更新账号弹框
     */
    public void dismissHCAccUpgradeDialog() {
        Log.d("HCSDK >>>>", "HC dismissHCAccUpgradeDialog()");
        if (null != thirdSdk) {
            try {
                // Closes the dialog through the target alone; this class keeps no reference to it.
                Method method = thirdSdk.getClass().getMethod("dismissHCAccUpgradeDialog");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重置IronSource Banner广告
     */

    public void resetIronSourceBannerVideo(Activity activity, IronSourceBannerModel ironSourceBannerModel) {
        // Unlike the methods around it, this one logs nothing before forwarding.
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("resetIronSourceBannerVideo", Activity.class, IronSourceBannerModel.class);
                method.invoke(thirdSdk, activity, ironSourceBannerModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 广告是否可用
     */
    public boolean isAvailableIronSourceAd() {
        Log.d("HCSDK >>>>", "HC isAvailableIronSourceAd()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("isAvailableIronSourceAd");
                // The cast unboxes invoke's result. A null result raises a NullPointerException
                // and a non-Boolean result raises a ClassCastException; both are caught, so the
                // method returns false whenever it cannot get a real Boolean, and also before
                // init.
                return (boolean) method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 广告是否可用
     */
    public boolean isAvailableIronSourceAd(String pid, IronSourceAvailableCallback ironSourceAvailableCallback) {
        Log.d("HCSDK >>>>", "HC isAvailableIronSourceAd()");
        if (null != thirdSdk) {
            try {
                Method method = thirdSdk.getClass().getMethod("isAvailableIronSourceAd", String.class, IronSourceAvailableCallback.class);
                // Same false fallback as the no-argument form. How the callback relates to the
                // returned value is decided by the target.
                return (boolean) method.invoke(thirdSdk, pid, ironSourceAvailableCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getUserOffUrl(Activity activity) {
        // Builds the URL from the HCUtils config rather than through the target, so it needs no
        // init. Unlike the forwarding methods, nothing here is caught, so any exception from
        // HCUtils reaches the caller.
        return HCUtils.makeSDKUrl(activity, HCUtils.getConfigModel().getOff_url());
    }

    /**
     * CP调用用户是否完成教程方法
     *
     * @param activity
     */
    public void reportTutorialCompletion(Activity activity, String userId, String isSuc) {
        Log.d("HCSDK >>>>", "HC reportTutorialCompletion()");
        if (null != thirdSdk) {
            try {
                // Forwards to a target method named reportAFTutorialCompletion, not
                // reportTutorialCompletion. isSuc is passed on as the received String.
                Method method = thirdSdk.getClass().getMethod("reportAFTutorialCompletion", Activity.class, String.class, String.class);
                method.invoke(thirdSdk, activity, userId, isSuc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取第三方账号数据
     */
    public ThirdAccountModel getThirdAccount() {
        // Reads data held by HCUtils; nothing is forwarded to the target, so this works before
        // init.
        return HCUtils.getThirdAccountModel();
    }

    /**
     * 初始化绑定三方帐号回调状态
     * @param hcBindThirdCallback 回调
     */
    public void initBindThirdCallback(HCBindThirdCallback hcBindThirdCallback){
        // Only hands the callback to HCUtils; it does not touch thirdSdk, so it can be called
        // before init.
        HCUtils.setHcBindThirdAccCallback(hcBindThirdCallback);
    }
}
