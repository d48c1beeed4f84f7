/*
 * Holds the SDK's process-wide state in static fields and offers helpers that read and write it.
 * loadConfig reads the manifest meta-data and resolves the app ID, channel, orientation and
 * language. Most other calls need it to have run first, because SharedPreferences keys such as the
 * device ID and channel are prefixed with the current app ID, and many helpers use the activity it
 * stores. getCommonParams fills one shared map of device and SDK parameters, which the URL
 * builders (generateUrl, customerService, makeSDKUrl) extend. Small persistence helpers keep
 * activation, roles, paid orders, reminders and the account list in SharedPreferences or files,
 * and the progress helpers drive one shared dialog on the UI thread.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.c.HCBindThirdCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCProgressDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LangConfigModel;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.check.SOEmulatorUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 变量桩 工具类
 */

public class HCUtils {
    //核心打印标志
    public static final String TAG = "HCSDK >>>>";
    //是否是开发者模式
    public static boolean isDebug = false;
    //是否是Bugly开关
    private static boolean mIsUseBugly = false;
    /**
     * Only stored and returned through setBuglyAppID and getBuglyAppID; nothing in this class
     * reads it otherwise.
     */
    private static String mBuglyAppID;
    //设备对象
    public static SODeviceEntity mDeviceEntity;
    /**
     * Set from outside through setOaid and sent unchanged as the "oaid" entry of every common
     * parameter map; it stays null until set.
     */
    private static String oaid;
    //参数Map
    private static HashMap<String, String> paramsMap = new HashMap<>();
    //sdk对上层暴露的回调
    private static HCCallback mHCCallback;
    //上下文
    private static Activity mActivity;
    //是否是多语言
    private static boolean isMultiLanguage;
    //语言版本配置
    private static List<LangConfigModel> langConfigModels = new ArrayList<>();
    //Line应用ID
    private static boolean mIsUseLine = false;
    /**
     * Kept only for getLine_channel_id and setLine_channel_id; loadConfig reads the hc_use_line
     * flag but not this value.
     */
    private static String line_channel_id;
    //google_web_client_id
    private static String google_web_client_id;
    //FB
    private static boolean mIsUseFB = true;
    //是否需要前置查单
    private static boolean mIsQueryWebOrderStatus = true;
    //Iap公钥
    private static String mIapPublicKey;
    //GoogleADSID
    private static String mGoogleAdsId;
    /**
     * Sent as "huawei_ads_id" in the common parameters next to the Google ads ID; it stays null
     * until setHwAdsId is called.
     */
    private static String mHwAdsId;
    //是否已经加载海外广告ID
    private static boolean mLoadOverseaAdsId = false;
    //---------------与配置文件相关 /app/build.gradle/----------------
    //AppID
    private static String mAppId;
    //默认AppID
    private static String mDefaultAppId;
    //AF Key
    private static String mAppsFlyerDevKey;
    //渠道ID
    private static String mChannel;
    //默认渠道ID
    private static String mDefaultChannel;
    //默认APP语言标识
    private static String mDefaultLanguage;
    //SDK类型SA还是TG
    private static int mSdkType;
    //多应用集成H5 与单独打包集成H5 跳转游戏时所需系统样式
    private static boolean mIsH5;
    //渠道模块标识
    private static String mSdkModuleCode = "1";
    //横屏、竖屏判断开关  根据应用方向设置
    private static int mScreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    //---------------与配置文件相关 /app/build.gradle end/----------------
    //监听对象
    private static HCInsideCallback mHCInsideCallback;
    //登录成功Model
    private static LoginSuccessModel mLoginSuccessModel;
    //用户信息Model
    private static UserModel mUserModel;
    //交换账号Model列表
    private static List<UserModel> mUserModelList = new ArrayList();
    //菜单Model列表
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>();
    //公告Model
    private static AnnouncementModel mAnnouncementModel;
    //防沉迷Model
    private static AntiAddictionModel mAntiAddictionModel;
    //加载对话框
    public static HCProgressDialog mHcProgressDialog;
    //加载对话框的超时计时器
    private static Timer mProgressTimer;
    //悬浮球位置
    private static int mLocation;
    //悬浮球透明度
    private static float mPercent;
    //配置Model
    private static ConfigModel mConfigModel;
    //开发者调试次数
    private static int DEVELOPER_COUNT = 1;
    //口袋开关-----------------------
    //口袋第一次启动APP
    private static boolean isStart = false;
    //是否强制实名制
    private static String mNeedIdentity;
    //实名制状态
    private static String mIdentityStatus;
    //是否需要绑定手机
    private static String mNeedBind;
    //是否是强制绑定第三方账号,口袋使用
    public static boolean isUseThirdSDK = true;
    //协议-----------------------
    //注册协议
    private static boolean isAccountProtocol = true;
    //手机协议
    private static boolean isPhoneProtocol = true;
    //强制访客开关
    private static String mForceIdentity;
    //口袋开关-----------------------
    //是否启动时联动IronSource初始化
    private static boolean mBeforeDevIronSourceInit = false;
    //游客账号
    private static String randomAccount;
    //游客密码
    private static String randomPassword;
    //切换账号弹框的游客账号密码
    private static ThirdAccountModel thirdAccountModel;
    //绑定第三方对象
    private static HCBindThirdCallback hcBindThirdCallback;
    //是否打开firebase推送功能
    private static boolean mIsUseFirebaseMessage = true;
    //是否自动游客登录
    private static boolean mIsAutoGuestLogin = true;

    public HCUtils() {
    }

    /**
     * 获取当前上下文
     */
    public static Activity getActivity() {
        // Returns the activity last passed to loadConfig, or null before that call; showProgress,
        // cancelProgress and the language helpers all depend on it.
        return mActivity;
    }

    /**
     * Defaults to true until setIsAutoGuestLogin changes it; only this getter and its setter touch
     * the field here.
     */
    public static boolean isIsAutoGuestLogin() {
        return HCUtils.mIsAutoGuestLogin;
    }

    public static void setIsAutoGuestLogin(boolean isAutoGuestLogin) {
        mIsAutoGuestLogin = isAutoGuestLogin;
    }

    /**
     * SDK加载配置
     * 主要来自：/app/build.gradle
     */
    public static void loadConfig(final Activity mActivity, AppModel appModel) {
        // Stored before the context check, so getActivity and the UI-thread helpers still see this
        // activity even when configuration stops early.
        HCUtils.mActivity = mActivity;
        if (!SOCommonUtil.hasContext(mActivity)) {
            return;
        }
        // Any failure inside, such as missing meta-data, a null appModel or an unknown package, is
        // logged and leaves the fields set so far as they are.
        try {
            //非常重要，很多信息直接通过ApplicationInfo获取
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            //获取游戏ID
            mAppId = appInfo.metaData.getString("hc_appid");
            //升级同步
            mDefaultAppId = mAppId;
            // An empty app ID only triggers a warning toast; loading continues, and later keys
            // then use an empty prefix (getAppID maps null to "").
            if (TextUtils.isEmpty(mAppId)) {
                SOToastUtil.showLong("自检:此信息未配置[游戏ID:hc_appid]时提示");
            }
            //获取渠道号，依次取SP、APK和清单文件，都没有的话则为demo
            mChannel = getChannel(mActivity);
            Log.d(TAG, "--sp--mChannel------------" + mChannel);
            // getChannel(Context) both returns and assigns mChannel from the key
            // "<appId>_hc_channel", which is why mAppId is read first; an empty result falls
            // through to the channel embedded in the APK under the prefix channel_.
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = SOFileUtil.getChannelFromApk(mActivity, "channel_");
            }
            Log.d(TAG, "--Apk--mChannel------------" + mChannel);
            // Third source: the hc_channel manifest meta-data entry, used only when neither
            // SharedPreferences nor the APK gave a value.
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = appInfo.metaData.getString("hc_channel");
            }
            Log.d(TAG, "--manifest--mChannel------------" + mChannel);
            // Last fallback, so mChannel is never empty after this block when no exception occurs.
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = "demo";
            }
            Log.d(TAG, "--demo--mChannel------------" + mChannel);
            // The "demo" channel also switches on debug mode and logging, whether it was set by
            // fallback or configured on purpose.
            if ("demo".equals(mChannel)) {
                //是否是开发者模式,自检模式
                isDebug = true;
                //打开日志打印
                SOLogUtil.setDebug(true);
                //自检，若打包未配置【游戏渠道：hc_mChannel】，会以demo渠道进行开发，做以提示
                SOToastUtil.showLong("自检:此信息未配置[游戏渠道:hc_mChannel]时提示，游戏自检 接入方请忽略");
            }
            //升级同步
            mDefaultChannel = mChannel;
            //SDK模块标识
            mSdkModuleCode = appModel.getSdkModuleCode();
            //横屏竖屏
            mScreenType = appInfo.metaData.getInt("hc_screentype") == 0 ? mScreenType
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            //是否是Line
            mIsUseLine = appInfo.metaData.getBoolean("hc_use_line", false);
            //是否是FB
            mIsUseFB = appInfo.metaData.getBoolean("hc_use_facebook", true);
            //是否多语言、国际化
            isMultiLanguage = appInfo.metaData.getBoolean("hc_multi_language");
            // When the app is multi-language, initLangVersionConfig may replace mAppId and
            // mChannel, which is why mDefaultAppId and mDefaultChannel are captured above before
            // it runs.
            Log.d(TAG, "isMultiLanguage: " + isMultiLanguage);
            //获取App的默认语言
            mDefaultLanguage = appInfo.metaData.getString("hc_default_language", "");
            //特定多语言时，需单议
            if (isMultiLanguage) {
                // Must run after mDefaultAppId is set, because choosing the "default" nation later
                // restores that saved ID.
                initLangVersionConfig();
            }
            //生效默认语言
            if (!TextUtils.isEmpty(mDefaultLanguage)) {
                // Applied after the nation mapping in initLangVersionConfig, so a configured
                // default language overrides the locale used there.
                LocaleHelper.getInstance().setLanguage(mActivity, mDefaultLanguage);
            }
            //IronSource初始化
            mBeforeDevIronSourceInit = appInfo.metaData.getBoolean("hc_ironSource_before_init");
        } catch (Exception e) {
            // The message is logged, but no callback reports the failure; callers learn nothing of
            // it.
            Log.d(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * @return 获取imei等公共参数
     */
    public static HashMap<String, String> getCommonParams(final Activity activity) {
        // Device fields are filled inside this try block; if device info fails, the SDK-level
        // entries below are still added.
        try {
            // Device info is fetched once and cached for the process; getOsVersionInfo and getKid
            // later read the same cached object.
            if (mDeviceEntity == null) {
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(activity);
            }
            paramsMap.put("manufacturer", mDeviceEntity.getManufacturer());
            paramsMap.put("model", mDeviceEntity.getModel());
            paramsMap.put("serial", mDeviceEntity.getSerial());
            paramsMap.put("mac_address", mDeviceEntity.getMacAddress());
            paramsMap.put("imei", mDeviceEntity.getImei1());
            paramsMap.put("imei2", mDeviceEntity.getImei2());
            paramsMap.put("meid1", mDeviceEntity.getMeid1());
            paramsMap.put("meid2", mDeviceEntity.getMeid2());
            paramsMap.put("network", mDeviceEntity.getNetwork());
            // getOsVersionInfo returns two empty strings while mDeviceEntity is null, so both OS
            // entries are always non-null strings.
            paramsMap.put("os_version_name", getOsVersionInfo()[0]);
            paramsMap.put("os_version", getOsVersionInfo()[1]);
            paramsMap.put("screen", mDeviceEntity.getScreen());
            paramsMap.put("android_id", mDeviceEntity.getAndroidID());
            paramsMap.put("app_version_code", mDeviceEntity.getVersionCode() + "");
            paramsMap.put("app_version_name", mDeviceEntity.getVersionName());
            paramsMap.put("package_name", mDeviceEntity.getPackageName());
            paramsMap.put("location", mDeviceEntity.getLocation());
            // Sent as "1" when an emulator is detected, otherwise "0".
            paramsMap.put("is_suit", isVirtualMachine(activity) ? "1" : "0");
            //唯一性标识   有google广告ID取广告ID，没有取 androidID，没有取系统时间
            paramsMap.put("kid", getKid(activity));
        } catch (Exception e) {
            // Failures are only logged; entries already put before the exception stay in the map.
            Log.e(HCUtils.TAG, "getCommonParams " + e.getMessage());
        }
        // device_id is added only once one has been stored under "<appId>_hc_device_id", so
        // requests sent before setDevice_id carry no such key.
        if (!TextUtils.isEmpty(getDevice_id(activity))) {
            paramsMap.put("device_id", getDevice_id(activity));
        }
        // Fixed SDK identifiers sent with every request regardless of app or channel.
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "107");
        paramsMap.put("sdk_module_code", mSdkModuleCode);
        paramsMap.put("platform", getPlatform());
        paramsMap.put("oaid", getOaid());
        paramsMap.put("lang", getLanguage());
        paramsMap.put("channel", mChannel);
        paramsMap.put("google_ads_id", getGoogleAdsId());
        paramsMap.put("huawei_ads_id", getHwAdsId());
        // Returns the single static paramsMap, not a copy, so keys added by callers (accesstoken,
        // app_id, extra service parameters) remain in it for later calls.
        return paramsMap;
    }

    /**
     * 获取当前设备语言 zh en
     */
    public static String getLanguage() {
        // Reads the app-level locale kept by LocaleHelper for the stored activity, not the system
        // locale.
        Locale locale = LocaleHelper.getInstance().getLocale(mActivity);
        // A locale with language zh and country CN gives "zh-CN"; one with only a language such as
        // en gives "en".
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale
                .getCountry();
    }

    /**
     * 配置多语言版本
     */
    private static void initLangVersionConfig() {
        try {
            // Reads language.json from the assets folder; a missing or unparsable file only logs,
            // and the previous list (empty at start) stays in use.
            langConfigModels = JSON.parseArray(SOFileUtil.getAssetsFile(HCUtils.mActivity, "language.json"), LangConfigModel.class);
            Log.d(TAG, langConfigModels.toString());
        } catch (Exception e) {
            Log.d(TAG, "no lang config");
        }
        //根据系统语言类型设置地区
        LocaleHelper.getInstance().setDefaultLanguage(Locale.getDefault());
        // The language taken from LocaleHelper after the system default was set is mapped to a
        // nation name: "en", "in" and "th" each select their own nation string, and any other
        // language leaves the saved nation unchanged before it is applied below.
        String lang = LocaleHelper.getInstance().getLanguage(mActivity);
        if ("en".equalsIgnoreCase(lang)) {
            LocaleHelper.getInstance().setNation(mActivity, "xinjiapo");
        } else if ("in".equalsIgnoreCase(lang)) {
            LocaleHelper.getInstance().setNation(mActivity, "yinni");
        } else if ("th".equalsIgnoreCase(lang)) {
            LocaleHelper.getInstance().setNation(mActivity, "taiguo");
        }
        //设置语言配置
        setLanguageConfig(LocaleHelper.getInstance().getNation(mActivity));
    }

    /**
     * 切换语言配置
     */
    public static void setLanguageConfig(String type) {
        try {
            // A null type throws inside the switch and is swallowed by the empty catch, so nothing
            // changes.
            switch (type) {
                // The "default" nation restores the app ID saved by loadConfig and reloads the
                // channel stored under it.
                case "default":
                    setAppId(mDefaultAppId);
                    // This call both reads and assigns mChannel from the key for the restored app
                    // ID; the next line falls back to the default channel if none was stored.
                    getChannel(mActivity);
                    mChannel = TextUtils.isEmpty(mChannel) ? mDefaultChannel : mChannel;
                    break;
                default:
                    // Every entry whose nation matches, ignoring case, is applied in turn, so with
                    // duplicates the last matching entry wins.
                    if (getLangConfigModels().size() > 0) {
                        for (LangConfigModel langConfigModel : getLangConfigModels()) {
                            // getNation() on an entry is called without a null check; a null
                            // nation throws and ends the loop through the swallowed catch.
                            if (langConfigModel.getNation().equalsIgnoreCase(type)) {
                                Log.d(TAG, type + "；langConfigModel: " + langConfigModel.toString());
                                String appId = langConfigModel.getApp_id();
                                String channel = langConfigModel.getChannel();
                                // Changing the app ID reloads mChannel from SharedPreferences
                                // under the new ID's key, which may set it to empty.
                                if (!TextUtils.isEmpty(appId)) {
                                    setAppId(langConfigModel.getApp_id());
                                    getChannel(mActivity);
                                }
                                // The entry's channel is used only when nothing was stored for the
                                // new app ID, so a saved channel takes priority over
                                // language.json.
                                if (!TextUtils.isEmpty(channel) && TextUtils.isEmpty(mChannel)) {
                                    mChannel = langConfigModel.getChannel();
                                }
                                // Shown for an entry without an app ID; the app ID and channel
                                // stay as they were.
                                if (TextUtils.isEmpty(appId)) {
                                    SOToastUtil.showShort("failed to switch version,app_id is null,please check");
                                }
                            }
                        }
                    } else {
                        // An empty configuration list (the JSON file was missing or empty) only
                        // logs; the app ID and channel stay as they are.
                        Log.e(TAG, "failed to switch version,language config is null,please check");
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * @return 平台标识
     */
    public static String getPlatform() {
        // Always "android"; sent as "platform" in the common parameters.
        return "android";
    }

    /**
     * @return 检测是否运行在模拟器
     */
    public static boolean isVirtualMachine(Context context) {
        // Delegates to SOEmulatorUtil; getCommonParams turns the result into the "is_suit" flag.
        return SOEmulatorUtil.isEmulator(context);
    }

    /**
     * @return 获取操作系统版本信息，[0]:操作系统版本名称  [1]:操作系统版本号
     */
    public static String[] getOsVersionInfo() {
        // Starts as two empty strings so callers never receive null entries.
        String[] result = {"", ""};
        // Before getCommonParams has cached the device info this returns empty strings, which also
        // affects the device/version key built from it.
        if (mDeviceEntity == null) {
            return result;
        }
        String version_name = mDeviceEntity.getOSVersionName();
        version_name = TextUtils.isEmpty(version_name) ? "" : version_name;
        String version_code = mDeviceEntity.getOSVersionCode();
        version_code = TextUtils.isEmpty(version_code) ? "" : version_code;
        result[0] = version_name;
        result[1] = version_code;
        return result;
    }

    /**
     * 唯一性标识   有google广告ID取广告ID，没有取 androidID，没有取系统时间
     */
    public static String getKid(Activity context) {
        // Sources are tried in order: saved local value, Google ads ID, Android ID, then the
        // device entity's own kid; each fallback that succeeds is saved so later calls return the
        // same value.
        String kid = "";
        //  删除的话，读取本地保存的kid
        if (TextUtils.isEmpty(kid)) {
            // A value saved under hc_local_kid always wins, so the ID stays stable even if the ads
            // ID appears or changes later.
            kid = getLocalKid(context);
        }
        //  读取不到，取GoogleADS_Id
        if (TextUtils.isEmpty(kid)) {
            // Starts from the ads ID set by setGoogleAdsId, which may still be null if it has not
            // loaded yet.
            kid = getGoogleAdsId();
            // An ID made only of zeros and dashes, for example
            // "00000000-0000-0000-0000-000000000000", becomes empty after removing both characters
            // and is rejected here.
            if (!TextUtils.isEmpty(kid) && !TextUtils.isEmpty(kid.replaceAll("0|-",
                    ""))) {// AdsId 不为空且不能全为0和-
                setLocalKid(context, kid);
            } else {
                kid = "";
            }
        }
        //  读取的到广告ID，保留广告ID，并写入到本地
        //  读取的为androidId，若删除，广告ID为空，使用androidId为标识，并写入到本地
        if (TextUtils.isEmpty(kid)) {
            // mDeviceEntity must already be cached; getCommonParams does this before calling
            // getKid.
            kid = mDeviceEntity.getAndroidID();
            setLocalKid(context, kid);
        }
        // Last fallback when the Android ID is also empty; the result is saved even if it is
        // empty.
        if (TextUtils.isEmpty(kid)) {
            kid = mDeviceEntity.getKid();
            setLocalKid(context, kid);
        }
        return kid;
    }

    public static String getUniqueKid(Activity context) {
        // Reads the first non-empty value from two files; if both are empty or missing, the device
        // entity's kid is written to the second path only.
        String kid = "";
        String path = SOFileUtil.obtainFilePath(context, "sysgem",
                "android_id");
        String path2 = SOFileUtil.obtainFilePath(context, "android/data/com.ixtano.hc", "monkey");
        try {
            // The file is read twice, once to test it and once to take the value.
            if (SOFileUtil.isFileExist(path) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(path))) {
                kid = SOFileUtil.readFileSdcardFile(path);
            } else if (SOFileUtil.isFileExist(path2) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(path2))) {
                kid = SOFileUtil.readFileSdcardFile(path2);
            }
            // mDeviceEntity must be cached before this runs; an IOException while reading or
            // writing only logs and returns whatever kid held.
            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(path2, kid, false);
            }
        } catch (IOException e) {
            SOLogUtil.e(TAG, "kid读写错误");
        }
        return kid;
    }

    /**
     * 获取本地存储的唯一标识ID
     */
    public static String getLocalKid(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        // Returns "" when no kid has been saved or the context check fails.
        return SharedPreferencesUtil.getInstance(context).getString("hc_local_kid", "");
    }

    /**
     * 设置一个不易被卸载消失的唯一标识ID
     */
    public static void setLocalKid(Context context, String kid) {
        // Overwrites any earlier value; apply() writes to disk asynchronously, while the in-memory
        // value is visible to the next read at once.
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context)
                .edit().putString("hc_local_kid", kid).apply();
    }

    /**
     * 获取设备ID与系统版本的记录
     */
    public static String getDeviceIdVersion(Context context) {
        // The key joins device ID and OS version, for example "d1_13_33" for device ID d1, name 13
        // and code 33; an empty result means this pair has not been recorded yet.
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        String[] deviceOsVersion = getOsVersionInfo();
        return SharedPreferencesUtil.getInstance(context)
                .getString(getDevice_id(context) + "_" + deviceOsVersion[0] + "_" + deviceOsVersion[1], "");
    }

    /**
     * 记录设备ID与系统版本
     */
    private static void setDeviceVersion(Context context) {
        // Key and value are the same joined string, so only whether the entry exists carries
        // meaning.
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        String[] deviceOsVersion = getOsVersionInfo();
        SharedPreferencesUtil.getInstance(context).edit()
                .putString(getDevice_id(context) + "_" + deviceOsVersion[0] + "_" + deviceOsVersion[1],
                        getDevice_id(context) + "_" + deviceOsVersion[0] + "_" + deviceOsVersion[1]).apply();
    }

    /**
     * 获取deviceId
     */
    public static String getDevice_id(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        // Keyed by app ID, for example "1001_hc_device_id", so each app ID keeps its own device ID
        // and a changed app ID reads a different entry.
        return SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_device_id", "");
    }

    /**
     * 设置deviceId
     */
    public static void setDevice_id(Context context, String device_id) {
        // Empty IDs are ignored, so an existing device ID is never overwritten with an empty
        // value.
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(device_id)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit()
                .putString(getAppID() + "_hc_device_id", device_id).apply();
        // The device/OS version pair is recorded only the first time; later OS updates produce a
        // new key that is written on the next setDevice_id call.
        if (TextUtils.isEmpty(getDeviceIdVersion(context))) {
            setDeviceVersion(context);
        }
    }

    /**
     * 在内存中获取渠道
     */
    public static String getChannel() {
        // Returns the in-memory channel without touching SharedPreferences; it is null before
        // loadConfig.
        return mChannel;
    }

    /**
     * 在SP中获取渠道
     */
    public static String getChannel(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        // Also overwrites mChannel as a side effect, so calling this can clear an in-memory
        // channel that came from the APK or manifest.
        return mChannel = SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_channel", "");
    }

    /**
     * 双保险策略-设置渠道
     */
    public static void setChannel(Context context, String channel) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // The channel is set in memory and in SharedPreferences under the app-ID-prefixed key, so
        // getChannel(Context) finds it on the next launch.
        mChannel = channel;
        SharedPreferencesUtil.getInstance(context).edit()
                .putString(getAppID() + "_hc_channel", channel).apply();
    }

    /**
     * 是否跳转权限界面
     */
    public static boolean getJumpPermissions(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // Defaults to false when nothing is stored or the context check fails.
        return SharedPreferencesUtil.getInstance(context).getBoolean("hc_jump_permission", false);
    }

    /**
     * 设置跳转权限界面
     */
    public static void setJumpPermissions(Context context, boolean b) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean("hc_jump_permission", b).apply();
    }

    /**
     * 判断当前应用是否完成激活 ，激活不能清掉数据
     */
    public static Boolean isActivate(Context context) {
        // With the current app ID equal to the default one, a legacy unprefixed "hc_activate" flag
        // also counts; for a switched app ID only its own prefixed flag is checked.
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);
        // mAppId must be set by loadConfig first; calling this with a null app ID throws.
        if (mAppId.equals(mDefaultAppId)) {
            boolean result = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
            if (!result) {
                result = SharedPreferencesUtil.getInstance(context).getBoolean("hc_activate", false);
            }
            return result;
        } else {
            return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
        }
    }

    /**
     * 设置为激活应用
     */
    public static void setActivate(Context context) {
        // Always writes the app-ID-prefixed key, never the legacy unprefixed one that isActivate
        // also reads.
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(mAppId +
                "_hc_activate", true).apply();
    }

    /**
     * 判断当前角色是否存在
     */
    public static Boolean isRoleExist(Context context, String account) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // The account string itself is the preference key, so any account value shares the same
        // preferences file with the SDK's other keys.
        return SharedPreferencesUtil.getInstance(context).getBoolean(account, false);
    }

    /**
     * 账号建立完成之后也设置为true，返回到游戏创建角色是否失败的不一致性
     */
    public static void setRoleExist(Context context, String account) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // Only ever sets true; nothing here clears a role flag once written.
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(account, true).apply();
    }

    /**
     * 添加发送成功的订单
     */
    public static synchronized void addSendPaySuccessOrderNo(
            Context context, String orderNo, HashMap<String, String> orderInfo) {
        // Read, modify and write run under the class lock, so concurrent add and remove calls in
        // one process do not lose each other's entries.
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // Each order number maps to its info serialized as JSON; adding the same order number
        // again replaces its earlier info.
        HashMap<String, String> orderMap = getSendPaySuccessOrderNoList(context);
        orderMap.put(orderNo, JSON.toJSONString(orderInfo));
        saveSendPaySuccessOrderNo(context, orderMap);
    }

    /**
     * Always returns a new map that the caller owns; changing it affects storage only after
     * saveSendPaySuccessOrderNo.
     */
    public static synchronized HashMap<String, String> getSendPaySuccessOrderNoList(Context context) {
        HashMap<String, String> orderMap = new HashMap<>();
        if (!SOCommonUtil.hasContext(context)) {
            return orderMap;
        }
        String json = SharedPreferencesUtil.getInstance(context).
                getString("hc_paysuccess_data", "");
        // A missing or empty stored value yields an empty map.
        if (TextUtils.isEmpty(json)) {
            return orderMap;
        }
        try {
            // Unparsable JSON only prints a stack trace and returns an empty map; the next add or
            // remove then saves that empty map plus its own change.
            try {
                orderMap.putAll(JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            return orderMap;
        }
        return orderMap;
    }

    public static synchronized void removeSendPaySuccessOrderNo(Context context,
                                                                String orderNo) {
        SOLogUtil.d(TAG, "removeSendPaySuccessOrderNo: " + orderNo);
        // Removing an order number that is not stored still rewrites the stored map unchanged.
        HashMap<String, String> orderMap = getSendPaySuccessOrderNoList(context);
        orderMap.remove(orderNo);
        saveSendPaySuccessOrderNo(context, orderMap);
    }

    private static synchronized void saveSendPaySuccessOrderNo(Context context,
                                                               HashMap<String, String> orderMap) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        // Replaces the whole stored JSON object with the given map in one write.
        SharedPreferencesUtil.getInstance(context).edit().putString("hc_paysuccess_data",
                JSON.toJSONString(orderMap, false)).apply();
    }

    /**
     * 获取广告ID
     */
    public static String getGoogleAdsId() {
        // Null until setGoogleAdsId runs; getKid and getCommonParams read this value directly.
        return mGoogleAdsId;
    }

    /**
     * 设置广告ID
     */
    public static void setGoogleAdsId(String googleAdsId) {
        mGoogleAdsId = googleAdsId;
    }

    public static String getHwAdsId() {
        // Null until setHwAdsId is called.
        return mHwAdsId;
    }

    public static void setHwAdsId(String mHwAdsId) {
        HCUtils.mHwAdsId = mHwAdsId;
    }

    /**
     * @return 是否加载了海外ID
     */
    public static boolean isLoadOverseaAdsId() {
        // Only a flag kept for callers; nothing in this class reads it.
        return mLoadOverseaAdsId;
    }

    /**
     * 广告ID加载成功之后，置位true
     */
    public static void setLoadOverseaAdsId(boolean loadOverseaAdsId) {
        mLoadOverseaAdsId = loadOverseaAdsId;
    }

    /**
     * 获取是否多语言
     */
    public static boolean isIsMultiLanguage() {
        return isMultiLanguage;
    }

    /**
     * 获取是否集成Line
     */
    public static boolean isIsUseLine() {
        return mIsUseLine;
    }

    /**
     * 获取是否集成FB
     */
    public static boolean isIsUseFB() {
        return mIsUseFB;
    }

    /**
     * 设置GameID
     */
    public static void setAppId(String mAppId) {
        HCUtils.mAppId = mAppId;
    }

    /**
     * 获取GameID
     */
    public static String getAppID() {
        // Maps null to "", so preference keys built from it never contain "null".
        return TextUtils.isEmpty(mAppId) ? "" : mAppId;
    }

    /**
     * 获取应用启动方向
     */
    public static int getScreenType() {
        // Defaults to sensor landscape; loadConfig switches it to sensor portrait when
        // hc_screentype is any non-zero value.
        return mScreenType;
    }

    /**
     * 获取LineChannelID
     */
    public static String getLine_channel_id() {
        return line_channel_id;
    }

    /**
     * 设置LineChannelID
     */
    public static void setLine_channel_id(String line_channel_id) {
        HCUtils.line_channel_id = line_channel_id;
    }

    public static void setGoogle_web_client_id(String web_client_id) {
        HCUtils.google_web_client_id = web_client_id;
    }

    public static String getGoogle_web_client_id() {
        return google_web_client_id;
    }

    public static String getAppsFlyerDevKey() {
        return mAppsFlyerDevKey;
    }

    public static void setAppsFlyerDevKey(String mAppsFlyerDevKey) {
        HCUtils.mAppsFlyerDevKey = mAppsFlyerDevKey;
    }

    public static boolean isIsUseBugly() {
        return mIsUseBugly;
    }

    public static void setIsUseBugly(boolean mIsUseBugly) {
        HCUtils.mIsUseBugly = mIsUseBugly;
    }

    public static String getBuglyAppID() {
        return mBuglyAppID;
    }

    public static void setBuglyAppID(String mBuglyAppID) {
        HCUtils.mBuglyAppID = mBuglyAppID;
    }


    public static String getIapPublicKey() {
        return mIapPublicKey;
    }

    public static void setIapPublicKey(String mIapPublicKey) {
        HCUtils.mIapPublicKey = mIapPublicKey;
    }

    public static boolean isIsUseFirebaseMessage() {
        return mIsUseFirebaseMessage;
    }

    public static void setIsUseFirebaseMessage(boolean isUseFirebaseMessage) {
        mIsUseFirebaseMessage = isUseFirebaseMessage;
    }

    /**
     * Returns the live list filled from language.json; it is empty when multi-language is off or
     * the file could not be read.
     */
    public static List<LangConfigModel> getLangConfigModels() {
        return langConfigModels;
    }

    /**
     * 获取sdk类型
     */
    public static void initSDKType(Context context) {
        // Reads hc_sdk_type (0 when absent) and treats any non-zero hc_is_h5 as true; an unknown
        // package only prints a stack trace and keeps earlier values.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //获取SDK类型
            mSdkType = appInfo.metaData.getInt("hc_sdk_type");
            //是否集成H5
            mIsH5 = appInfo.metaData.getInt("hc_is_h5") == 0 ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接跳转H5需要的url
     */
    public static String generateUrl(Activity activity) {
        // Builds the game URL as GAME_URL, then "?app_id=<id>&", then the encoded common
        // parameters, so app_id comes first in the query.
        StringBuffer sb = new StringBuffer(HCConfigInfo.GAME_URL);
        String appId = "app_id=" + HCUtils.getAppID() + "&";
        sb.append("?" + appId);
        // Passes the shared common parameter map, so keys added earlier by other URL builders are
        // included here as well.
        SORequestParams sdkParams = new SORequestParams(HCConfigInfo.GAME_URL, HCUtils
                .getCommonParams(activity));
        sb.append(sdkParams.getParamsStr());
        return sb.toString();
    }

    /**
     * 返回SDK类型
     */
    public static int getSDKType() {
        return mSdkType;
    }

    /**
     * 返回SDK集成H5标志
     */
    public static boolean isH5() {
        return mIsH5;
    }

    /**
     * 确保能够直接获取到最新的回调方法
     */
    public static HCCallback getHCCallback() {
        // Returns whatever callback was last set; null before setHCCallback.
        return mHCCallback;
    }

    /**
     * 设置HCCallback
     */
    public static void setHCCallback(HCCallback hcCallback) {
        // Replaces any earlier callback; getHCCallback always returns the most recent one.
        mHCCallback = hcCallback;
    }

    /**
     * 设置HCInsideCallback
     */
    public static void setHCInsideCallback(HCInsideCallback HCInsideCallback) {
        mHCInsideCallback = HCInsideCallback;
    }

    /**
     * 获取SDK内部使用的回调
     */
    public static HCInsideCallback getHCInsideCallback() {
        // Null until setHCInsideCallback has been called.
        return mHCInsideCallback;
    }

    /**
     * 是否通过注册申请
     */
    public static void setIsAccountProtocol(Boolean protocol) {
        HCUtils.isAccountProtocol = protocol;
    }

    public static void setForceIdentity(String forceIdentity) {
        mForceIdentity = forceIdentity;
    }

    /**
     * 强制游客登录
     */
    public static String getForceIdentity() {
        // Maps null to "" so callers can compare strings without a null check.
        return TextUtils.isEmpty(mForceIdentity) ? "" : mForceIdentity;
    }

    public static Boolean getIsAccountProtocol() {
        return isAccountProtocol;
    }

    /**
     * 是否通过手机协议
     */
    public static void setIsPhoneProtocol(Boolean protocol) {
        HCUtils.isPhoneProtocol = protocol;
    }

    public static Boolean getIsPhoneProtocol() {
        return isPhoneProtocol;
    }

    public static boolean isIsQueryWebOrderStatus() {
        // Defaults to true until changed by the setter.
        return mIsQueryWebOrderStatus;
    }

    public static void setIsQueryWebOrderStatus(boolean mIsQueryWebOrderStatus) {
        HCUtils.mIsQueryWebOrderStatus = mIsQueryWebOrderStatus;
    }

    public static boolean isBeforeDevIronSourceInit() {
        return mBeforeDevIronSourceInit;
    }

    /**
     * 显示加载对话框
     */
    public static void showProgress(final Context context, final boolean cancelable,
                                    final long timeoutMS) {
        // Nothing happens before loadConfig has stored an activity, because all work is posted
        // through it.
        try {
            if (HCUtils.mActivity != null) {
                HCUtils.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is created once with the first context given; later calls
                        // reuse it even when a different context is passed.
                        if (null == mHcProgressDialog) {
                            mHcProgressDialog = new HCProgressDialog(context);
                        }
                        // Cancelable is reapplied on every call, so the latest caller's setting
                        // takes effect.
                        mHcProgressDialog.setCancelable(cancelable);
                        mHcProgressDialog.show();
                        // Cancelling the old timer makes only the most recent timeout count;
                        // otherwise an earlier timer could close a dialog shown again later.
                        if (mProgressTimer != null) {
                            mProgressTimer.cancel();
                        }
                        // A timeout of zero or less leaves the dialog open until cancelProgress is
                        // called.
                        if (timeoutMS > 0) {
                            mProgressTimer = new Timer();
                            mProgressTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread; cancelProgress posts
                                    // the dismissal back to the UI thread.
                                    cancelProgress();
                                }
                            }, timeoutMS);
                        }
                    }
                });

            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showProgress() Exception: " + e.getMessage());
        }
    }

    /**
     * 关闭加载对话框
     */
    public static void cancelProgress() {
        // Posts to the stored activity's UI thread, so it may be called from any thread, including
        // the progress timer.
        try {
            if (HCUtils.mActivity != null) {
                HCUtils.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only dismisses; a pending timeout timer keeps running and may call this
                        // again, which is harmless on an already dismissed dialog.
                        if (null != mHcProgressDialog) {
                            mHcProgressDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "cancelProgress() Exception: " + e.getMessage());
        }
    }

    /**
     * 拼接
     */
    public static String jointUrl(String url) {
        // Prefixes the fixed gateway base with "v1/", so a path such as "user/login" is appended
        // directly without a leading slash.
        return "https://gateway.example/v1/" + url;
    }


    public static String getAccesstoken() {
        // Returns "" when nobody is logged in; customerService uses this to choose between the
        // pre-login and logged-in service pages.
        if (mUserModel != null) {
            return mUserModel.getAccesstoken();
        } else {
            return "";
        }
    }

    public static String getOpenID() {
        // Returns "" when there is no user or the open ID is empty.
        return (getUserModel() != null && !TextUtils.isEmpty(getUserModel().getOpenid())) ?
                getUserModel().getOpenid() : "";
    }

    public static String getAccountType() {
        // Returns "" when there is no user or the account type is empty.
        return getUserModel() != null && !TextUtils.isEmpty(getUserModel().getAccount_type()) ?
                getUserModel().getAccount_type() : "";
    }

    public static LoginSuccessModel getLoginSuccessModel() {
        return mLoginSuccessModel;
    }

    public static void setLoginSuccessModel(LoginSuccessModel mLoginSuccessModel) {
        HCUtils.mLoginSuccessModel = mLoginSuccessModel;
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        HCUtils.mUserModel = userModel;
    }


    public static int getSwitchBallLocation() {
        return mLocation;
    }

    public static void setSwitchBallLocation(int location) {
        HCUtils.mLocation = location;
    }

    public static float getSwitchBallPercent() {
        return mPercent;
    }

    public static void setSwitchBallPercent(float percent) {
        HCUtils.mPercent = percent;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel mConfigModel) {
        HCUtils.mConfigModel = mConfigModel;
    }


    public static void saveUserEntityList(Activity context) {
        // Moves the current user to the front of the saved account list, replacing any earlier
        // entry with the same open ID, then writes the list to both files.
        Log.d(TAG, "mUserModelList" + mUserModelList.size());
        // The index is decremented after removing a null so the element that slides into that slot
        // is checked too.
        for (int i = 0; i < mUserModelList.size(); i++) {
            Log.d(TAG, i + "-------" + mUserModelList.get(i));
            // Null entries are dropped wherever they appear before the matching entry.
            if (mUserModelList.get(i) == null) {
                mUserModelList.remove(i--);
            } else if (mUserModelList.get(i) != null && mUserModel != null && !TextUtils.isEmpty(mUserModelList.get(i).getOpenid()) && !TextUtils.isEmpty(mUserModel.getOpenid())) {
                Log.d(TAG, mUserModelList.get(i).getOpenid() + "-------" + mUserModel.getOpenid());
                // Only the first entry with the same open ID is removed, and the loop stops there.
                if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                    mUserModelList.remove(i);
                    break;
                }
            }
        }
        // Appended at the end first; the rotation below then moves this last element to the front.
        if (mUserModel != null) {
            mUserModelList.add(mUserModel);
        }
        Log.d(TAG, "mUserModelList" + mUserModelList.size());
        // Rotating by one moves the last element to index 0: with [A, B, C] and current user B, B
        // is removed to give [A, C], added to give [A, C, B], and rotated to give [B, A, C].
        Collections.rotate(mUserModelList, 1);
        // Persists even when there is no current user, so the null cleanup above is saved as well.
        persistUserList(context);
    }

    /**
     * 可能存在传入空的问题，注意参数传入
     */
    private static void persistUserList(final Context context) {
        // Both copies get the same content: "log_msg:[v1]" followed by the encrypted JSON of the
        // list, which is the format loadUserList parses.
        try {
            // A null context throws on getFilesDir and is caught below, so nothing is written.
            final String[] paths = {context.getFilesDir() + File.separator + "qq_acc.info", SOFileUtil
                    .obtainFilePath(context, "sysgem", "qq_acc.info")};
            // A failure on one path stops the loop through the catch, so the remaining copy keeps
            // its previous content.
            for (int i = 0; i < paths.length; i++) {
                SOFileUtil
                        .writeFileSdcardFile(paths[i], "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        HCUtils.oaid = oaid;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean isStart) {
        HCUtils.isStart = isStart;
    }

    public static void loadUserList(Activity context) {
        Log.d(TAG, "loadUserList()");
        // Leaves the in-memory list unchanged when the context check fails.
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        try {
            // The copy at the "sysgem" path is preferred; the internal-storage copy is used only
            // when that one does not exist.
            final String sdcardPath = SOFileUtil.obtainFilePath(context, "sysgem", "qq_acc.info");
            final String androidPath = context.getFilesDir() + File.separator + "qq_acc.info";
            String str = "";
            if (SOFileUtil.isFileExist(sdcardPath)) {
                str = SOFileUtil.readFileSdcardFile(sdcardPath);
                // Restores a missing internal copy from the shared copy, so both locations hold
                // the same data again.
                if (!SOFileUtil.isFileExist(androidPath) && !TextUtils.isEmpty(str)) {
                    SOFileUtil.writeFileSdcardFile(androidPath, str, false);
                }
            } else if (SOFileUtil.isFileExist(androidPath)) {
                // The opposite direction: the shared copy is recreated from the internal one when
                // only the internal one exists.
                str = SOFileUtil.readFileSdcardFile(androidPath);
                if (!TextUtils.isEmpty(str)) {
                    SOFileUtil.writeFileSdcardFile(sdcardPath, str, false);
                }
            }
            // With no stored data the current in-memory list is kept.
            if (TextUtils.isEmpty(str)) return;
            // For "log_msg:[v1]xyz", "[" is at index 8 and "]" at 11, so the version tag is "v1"
            // and the encrypted part starts at index 12.
            int start = str.indexOf("[") + 1;
            int end = str.indexOf("]");
            String type = "";
            // Without a "]" the tag stays "", which is handled below as the older format without a
            // version tag.
            type = end != -1 ? str.substring(start, end) : type;
            if ("v1".equals(type) || "".equals(type)) {
                // The untagged format is decrypted from just after the "log_msg:" prefix; the v1
                // format from just after the closing bracket.
                str = "".equals(type) ? SOFileUtil.decrypt(str.substring("log_msg:".length()))
                        : SOFileUtil
                        .decrypt(str.substring(end + 1));
                // Replaces the list object, so any reference taken earlier from getUserModelList
                // keeps pointing at the old list.
                mUserModelList = JSON.parseArray(str, UserModel.class);
                // A null parse result becomes an empty list so later calls can use size() and
                // add().
                if (mUserModelList == null) {
                    mUserModelList = new ArrayList<>();
                }
                Log.d("HCSDK >>>>", "mUserModelList size" + HCUtils.mUserModelList.size());
            } else {
                // An unknown version tag deletes only the "sysgem" copy; the internal copy and the
                // in-memory list stay as they were.
                SOFileUtil.deleteFile(sdcardPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延时时间，避免多点点击
     **/
    public static void clickSleep(final View view, long delayMillis) {
        // Disables the view straight away so repeated taps within the delay are ignored.
        view.setEnabled(false);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, delayMillis);
    }

    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    public static void setUserModelList(Context context, List<UserModel> userModelList) {
        // Fills the existing list object in place, so references from getUserModelList see the new
        // contents.
        if (mUserModelList.size() > 0) {
            mUserModelList.clear();
        }
        // Duplicates and nulls in the given list are copied as given; only saveUserEntityList
        // removes them.
        mUserModelList.addAll(userModelList);
        persistUserList(context);
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> menuModelList) {
        // Replaces the reference rather than copying, so the caller's list becomes the stored
        // list.
        mMenuModelList = menuModelList;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel mAnnouncementModel) {
        HCUtils.mAnnouncementModel = mAnnouncementModel;
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel mAntiAddictionModel) {
        HCUtils.mAntiAddictionModel = mAntiAddictionModel;
    }

    /**
     * 获取实名强制
     *
     * @return 游戏是否实名
     */
    public static String getNeedIdentity() {
        // An unset value reads as "0".
        return TextUtils.isEmpty(mNeedIdentity) ? "0" : mNeedIdentity;
    }

    public static void setNeedIdentity(String mNeedIdentity) {
        HCUtils.mNeedIdentity = mNeedIdentity;
    }

    /**
     * 获取实名状态
     *
     * @return 0 实名中或认证失败，需要专用的实名接口，1 实名成功
     */
    public static String getIdentityStatus() {
        // An unset status reads as "0", the same as not yet verified.
        return TextUtils.isEmpty(mIdentityStatus) ? "0" : mIdentityStatus;
    }

    public static void setIdentityStatus(String mIdentityStatus) {
        HCUtils.mIdentityStatus = mIdentityStatus;
    }

    public static String getRandomAccount() {
        return TextUtils.isEmpty(randomAccount) ? "" : randomAccount;
    }

    public static void setRandomAccount(String randomAccount) {
        HCUtils.randomAccount = randomAccount;
    }

    public static void setRandomPassword(String password) {
        randomPassword = password;
    }

    public static String getRandomPassword() {
        return TextUtils.isEmpty(randomPassword) ? "" : randomPassword;
    }

    public static String getNeedBind() {
        return TextUtils.isEmpty(mNeedBind) ? "0" : mNeedBind;
    }

    public static void setNeedBind(String mNeedBind) {
        HCUtils.mNeedBind = mNeedBind;
    }

    public static ThirdAccountModel getThirdAccountModel() {
        return thirdAccountModel;
    }

    public static void setThirdAccountModel(ThirdAccountModel accountModel) {
        thirdAccountModel = accountModel;
    }

    public static HCBindThirdCallback getHcBindThirdAccCallback() {
        return hcBindThirdCallback;
    }

    public static void setHcBindThirdAccCallback(HCBindThirdCallback hcBindThirdCallback) {
        HCUtils.hcBindThirdCallback = hcBindThirdCallback;
    }

    public static void obtainConfig(Activity activity, Handler handler) {
        // Only requests the configuration when none is cached, so repeated calls do not send new
        // requests while a model is present; the result arrives through the given handler.
        if (mConfigModel == null) {
            HCNetWorkUtils.getInstance().networkObtainConfig(activity, handler);
        }
    }

    public static Long getNotRemindBindPhone(Context context, String openId) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
            return 0L;
        }
        // Returns the time saved for this open ID, or 0 when none is saved, the ID is empty or the
        // context check fails.
        return SharedPreferencesUtil.getInstance(context).getLong("hc_notremind_bindphone" + openId, 0L);
    }

    public static void setNotRemindBindPhone(Context context, String openId, Long... remindTime) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
            return;
        }
        SharedPreferences.Editor edit = SharedPreferencesUtil.getInstance(context).edit();
        // Without an explicit time the current time in milliseconds is stored; only the first
        // extra argument is used.
        edit.putLong("hc_notremind_bindphone" + openId, remindTime.length == 0 ? System.currentTimeMillis() : remindTime[0]);
        edit.apply();
    }

    public static void removeNotRemindBindPhone(Context context, String openId) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
            return;
        }
        // Skips the write when no time is stored; a stored value of 0 counts as none.
        if (getNotRemindBindPhone(context, openId) == 0) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().remove("hc_notremind_bindphone" + openId).apply();
    }

    /**
     * 打开外部链接
     */
    public static void openUrl(final Activity activity, final String url) {
        // Links with the custom kwsdk scheme are handled here; every other scheme opens inside
        // BrowserActivity.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // scheme is compared without a null check, so the url must have a scheme.
        if (scheme.equals("kwsdk")) {
            if (host.equals("jump_url")) {
                String jumpUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(jumpUrl));
                    activity.startActivity(intent);
                }
            }
        } else {
            // The full original URL is passed in the "url" extra for BrowserActivity to load.
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Hides the navigation and status bars; with the sticky immersive flag a swipe shows them
        // only for a moment before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 开发者模式
     * 每到5次，可进入开发者调试界面
     */
    public static boolean setDEVELOPER_COUNT() {


        // The counter starts at 1, so calls two to five... more precisely, the first four calls
        // raise it from 1 to 5 and return false, and the fifth call finds 5, resets it to 1 and
        // returns true.
        if (DEVELOPER_COUNT < 5) {
            DEVELOPER_COUNT += 1;
            return false;
        } else {
            DEVELOPER_COUNT = 1;
            return true;
        }

    }

    /**
     * 是否是透明的
     */
    public static boolean isTranslucentOrFloating() {
        // Defaults to false, which is also the result when any reflective step fails.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = null;
            // Reads the Window attribute array from the platform's internal styleable class; if
            // that class or field cannot be reached the exception is caught and false is returned.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowStyleable = styleableClass.getField("Window");
            styleableRes = (int[]) windowStyleable.get(null);

            // Uses the activity stored by loadConfig, not a caller-supplied one, so it reports on
            // that activity's theme.
            final TypedArray ta = mActivity.obtainStyledAttributes(styleableRes);
            // The static ActivityInfo method is looked up by reflection and invoked with a null
            // receiver and the styled attributes.
            Method method = android.content.pm.ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // Accessibility is reset only after a successful call; a failed invoke skips this
            // line.
            isTranslucentOrFloating = (boolean) method.invoke(null, ta);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    public static boolean isARLang(Context context) {
        // True when either the app locale set in LocaleHelper or the system default language is
        // Arabic ("ar"), ignoring case.
        return "ar".equalsIgnoreCase(LocaleHelper.getInstance().getLanguage(context)) ||
                "ar".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * 打开App权限设置
     */
    public static void startAppPermissionsSettings(Context context) {
        // Opens this app's details page in system settings, built from "package:" plus the package
        // name.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK allows starting from a non-activity context; NO_HISTORY keeps the settings
        // screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static MenuLocationModel getSpMenuLocation() {
        // Returns null when nothing has been saved; the stored value is the JSON written by
        // setSpMenuLocation.
        String menuLocationStr = (String) SPUtil.getInstance().get("hc_save_menu_location", null);
        if (!TextUtils.isEmpty(menuLocationStr)) {
            return JSON.parseObject(menuLocationStr, MenuLocationModel.class);
        }
        return null;
    }

    public static void setSpMenuLocation(MenuLocationModel menuLocationModel) {
        // Stored as JSON so getSpMenuLocation can rebuild the model; a null model is serialized as
        // JSON too.
        SPUtil.getInstance().put("hc_save_menu_location", JSON.toJSONString(menuLocationModel));
    }

    public static void customerService(Activity activity, HashMap<String, String> params) {
        try {
            // No access token means no logged-in user, so the pre-login service page opens
            // instead.
            if (TextUtils.isEmpty(HCUtils.getAccesstoken())) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(HCUtils.getConfigModel().getBefore_service_url()));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Used when no app handles the first link, for example a custom scheme that
                    // nothing installed can open.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(HCUtils.getConfigModel().getBefore_service_web_url()));
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Builds on the shared common parameter map, so the accesstoken and extra keys
                // added here stay in it afterwards.
                HashMap<String, String> params_ = HCUtils.getCommonParams(activity);
                params_.put("accesstoken", HCUtils.getAccesstoken());
                //添加app_id
                if (!HCUtils.getConfigModel().getService_url().contains("app_id")) {
                    // app_id is added only when the service URL does not already contain that text
                    // anywhere.
                    params_.put("app_id", HCUtils.getAppID());
                }
                // Caller parameters are applied last, so they override common parameters with the
                // same key.
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        params_.put(key, params.get(key));
                    }
                }
                // The query is joined with "&", so the service URL is expected to already carry a
                // query string.
                SORequestParams sdkParams = new SORequestParams(HCUtils.getConfigModel().getService_url(), params_);
                intent.setData(Uri.parse(sdkParams.getUrl() + "&" + sdkParams.getParamsStr()));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, including a missing config model or URL, ends in this toast rather than
            // an exception for the caller.
            SOToastUtil.showShort("Customer service not configured");
            Log.e(TAG, "Exception :" + e.getMessage());
        }
    }

    public static String makeSDKUrl(Activity activity, String url) {
        String app_url = "";
        // Returns "" when building fails, so callers should check for an empty result.
        try {
            HashMap<String, String> params = getCommonParams(activity);
            params.put("accesstoken", getAccesstoken());
            params.put("app_id", getAppID());
            SORequestParams sdkParams = new SORequestParams(url, params);
            StringBuilder sb = new StringBuilder();
            sb.append(sdkParams.getUrl());
            // Picks "&" when the URL already has a query and "?" otherwise, for example "page?x=1"
            // gets "&" and "page" gets "?".
            sb.append(url.contains("?") ? "&" : "?");
            sb.append(sdkParams.getParamsStr());
            app_url = sb.toString();
        } catch (Exception e) {
            SOLogUtil.d(TAG, "makeSDKUrl Exception: " + e.getMessage());
        }
        return app_url;
    }

    public static RippleDrawable setRippleDrawable(Context context, int res) {
        // The ripple color comes from the color resource named "lemonchiffon", looked up by name
        // at run time.
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context,
                SOCommonUtil.getRes4Col(context, "lemonchiffon")));
        // The given drawable is the content under the ripple; no separate mask layer is passed.
        return new RippleDrawable(colorStateList,
                context.getDrawable(res), null);
    }

}
