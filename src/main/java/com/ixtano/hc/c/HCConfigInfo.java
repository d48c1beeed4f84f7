/*
 * Holds shared constants: game and API URLs, action strings, channel names with their class names
 * and numeric type codes, SP_ key strings, file names and request/result codes. Endpoint URLs and
 * channel class names are built by string concatenation at class initialisation from SERVER_URL
 * and SDK, so each depends on its prefix. The only mutable values are the two non-final game URLs.
 */
package com.ixtano.hc.c;

public class HCConfigInfo {

    public static String GAME_BASE_URL = "https://h5.gamesdk.example";
    public static String GAME_URL = GAME_BASE_URL + "/play.php";
    /**
     * The order of the constants fixes each value's ordinal(), from 0 for
     * USERCALLBACK_BIND_IDENTITY to 3 for USERCALLBACK_ANNOUNCEMENT.
     */
    public enum USERCALLBACK_TYPE {
        USERCALLBACK_BIND_IDENTITY,               //实名中心
        USERCALLBACK_BIND_PHONE,                 //绑定手机
        USERCALLBACK_UPGRADEUSER,              //升级游戏账号
        USERCALLBACK_ANNOUNCEMENT
    }

    public static final String AGREEMENT_SCHEME = "kwsdk";

    /** 支付相关协议 */
    // 微信支付
    public static final String AGREEMENT_PAY_WAY_WECHAT="wxpay";
    // 支付宝支付
    public static final String AGREEMENT_PAY_WAY_ALIPAY="alipay";

    public static final String AGREEMENT_JUMP_URL="jump_url";

    /** 关闭h5 */
    public static final String AGREEMENT_CLOSE_WINDOW="close_window";
    /**
     * Each of these four values begins with the text of AGREEMENT_CLOSE_WINDOW, so a prefix test
     * for "close_window" would match them as well.
     */
    public static final String AGREEMENT_PAY_SUCCESS="close_window_pay_success";
    public static final String AGREEMENT_PAY_FAILED="close_window_pay_failed";
    public static final String AGREEMENT_PAY_CANCEL="close_window_pay_cancel";
    public static final String AGREEMENT_PAY_CONFIRM="close_window_pay_confirm";

    /** 刷新h5 */
    public static final String AGREEMENT_REFRESH_WINDOW="refresh_window";
    public static final String AGREEMENT_SWITCH_ACCOUNT="switch_account";
    public static final String AGREEMENT_OFF_ACC="cancel_account";
    public static final String AGREEMENT_GOOGLE_PAY="google_pay";

    public static final String SERVER_URL = "https://api.gamesdk.example/v1/";

    /**
     * These are lowercase channel name strings, kept apart from the class names and type codes
     * below. The 360 name is declared further down, and Samsung, GetApps and OHWSDK have no name
     * string here.
     */
    public static final String SDK_TYPE_NAMWE_UCSDK = "uc";
    public static final String SDK_TYPE_NAMWE_XIAOMISDK = "xiaomi";
    public static final String SDK_TYPE_NAMWE_PAPASDK = "papa";
    public static final String SDK_TYPE_NAMWE_ONESTORESDK = "onestore";
    public static final String SDK_TYPE_NAMWE_FTNNSDK = "ftnn";
    public static final String SDK_TYPE_NAMWE_BLBLSDK = "blbl";
    public static final String SDK_TYPE_NAMWE_VIVOSDK = "vivo";
    public static final String SDK_TYPE_NAMWE_HUAWEISDK = "huawei";
    public static final String SDK_TYPE_NAMWE_YSDK = "ysdk";
    public static final String SDK_TYPE_NAMWE_BAIDUSDK = "baidu";
    public static final String SDK_TYPE_NAMWE_LENOVOSDK = "lenovo";
    public static final String SDK_TYPE_NAMWE_OPPOSDK = "oppo";
    public static final String SDK_TYPE_NAMWE_MINSDK = "minsdk";
    public static final String SDK_LOCATION_CODE = "107";

    public static final String RANDNAMEPREFIX="h";
    public static final String YLMODE="00";

    /**
     * Changing this value does not change SERVER_URL, which holds its own literal "v1".
     */
    public static final String SDK_SERVER_VERSION="v1";

    public static final String SDK_TYPE_NAMWE_360SDK = "360";
    /**
     * Package prefix for the class-name constants, e.g. MINSDK becomes
     * "com.ixtano.tsdk.min.MinSDK"; each must match its class's real package and name.
     */
    public static final String SDK = "com.ixtano.tsdk";
    /**
     * Across the class, the TYPE_ codes run from 3300 to 3317 with no gaps or repeats, one per
     * channel. A new channel needs an unused value. Declaration order does not follow the numbers;
     * for example, TYPE_HUAWEISDK (3306) is declared before TYPE_XIAOMISDK (3305).
     */
    public static final int TYPE_MINSDK=3300;
    public static final int TYPE_OSDK=3302;

    // 渠道
    public static final String MINSDK = SDK + ".min.MinSDK";
    public static final String YSDK = SDK+".ysdk.YSDK";
    public static final String OSDK = SDK + ".osdk.OSDK";
    /**
     * The _APP constants name a second, Application class for a channel. Only OSDK, ONESTORESDK,
     * SAMSUNGSDK, GETAPPSSDK and OHWSDK have one.
     */
    public static final String OSDK_APP = SDK + ".osdk.OSDKApplication";
    public static final String VIVOSDK = SDK + ".vivosdk.VIVOSDK";
    public static final String OPPOSDK = SDK + ".opposdk.OPPOSDK";
    public static final String HUAWEISDK = SDK + ".huawei.HUAWEISDK";
    public static final String XIAOMISDK = SDK + ".mi.XIAOMISDK";
    public static final String FTNNSDK = SDK + ".ftnn.FTNNSDK";
    public static final String I360SDK = SDK + ".i360sdk.I360SDK";
    public static final String BLBLSDK = SDK + ".blbl.BLBLSDK";
    public static final String LENOVOSDK = SDK + ".lenovo.LENOVOSDK";
    public static final String PAPASDK=SDK+".papasdk.PaPaSDK";
    public static final int TYPE_YSDK=3301;
    public static final int TYPE_VIVOSDK=3303;
    public static final int TYPE_OPPOSDK=3304;
    public static final int TYPE_HUAWEISDK=3306;
    public static final int TYPE_XIAOMISDK=3305;
    public static final int TYPE_LENOVOSDK=3307;
    public static final int TYPE_FTNNSDK=3308;
    public static final int TYPE_BAIDUSDK=3309;
    public static final int TYPE_UCSDK=3310;
    public static final int TYPE_I360SDK=3311;
    public static final int TYPE_BLBLSDK=3312;
    public static final int TYPE_PAPASDK=3313;

    public static final String UCSDK = SDK+".ucsdk.UCSDK";
    public static final String BAIDUSDK = SDK+".baidusdk.BAIDUSDK";

    /**
     * The class name here is ONESSDK, not ONESTORESDK, so the string must match that spelling.
     */
    public static final String ONESTORESDK = SDK + ".onestore.ONESSDK";
    public static final String ONESTORESDK_APP = SDK+".onestore.ONESSDKApplication";
    public static final int TYPE_ONESTORESDK=3314;

    public static final String SAMSUNGSDK = SDK + ".samsung.SAMSUNGSDK";
    public static final String SAMSUNGSDK_APP = SDK+".samsung.SAMSUNGSDKApplication";
    public static final String GETAPPSSDK = SDK + ".getapps.GETAPPSSDK";
    public static final int TYPE_SAMSUNGSDK=3315;
    /**
     * Unlike the other _APP names, this class name drops the "SDK" part and ends in
     * GETAPPSApplication.
     */
    public static final String GETAPPSSDK_APP = SDK+".getapps.GETAPPSApplication";

    public static final int TYPE_GETAPPSSDK=3316;
    // OHWSDK
    public static final String OHWSDK=SDK+".ohwsdk.OHWSDK";
    public static final String OHWSDK_APP = SDK+".ohwsdk.OHWSDKApplication";
    public static final int TYPE_OHWSDK=3317;



    /**
     * SP_ keys in this group, together with SDK_SP_NAME, all start with "hc_". The two SP_ keys at
     * the end of the class do not.
     */
    public static final String SP_DEVICE_ID = "hc_device_id";

    public static final String SP_CHANNEL="hc_channel";
    public static final String SP_ISACTIVATE="hc_activate";
    public static final String SP_LOCAL_KID="hc_local_kid";
    public static final String SP_JUMP_PERMISSION="hc_jump_permission";
    public static final String SP_NOTREMIND_BINDPHONE="hc_notremind_bindphone";
    public static final String SP_NOTREMIND_CHANGEUSERNAME="hc_notremind_changeusername";
    public static final String SP_PAYSUCCESS_DATA="hc_paysuccess_data";


    public static final String SP_SAVE_MENU_LOCATION="hc_save_menu_location";
    public static final String SDK_SP_NAME="hc_info";


    public static final String SDK_ENCRYPT_VERSION="v1";

    /**
     * Each request code is paired with a result code exactly 10000 higher: 14001 with 24001, and
     * 14002 with 24002.
     */
    public static final int REQUESTCODE_IMAGENOTIFY=14001;
    public static final int RESULTCODE_IMAGENOTIFY=24001;
    public static final int REQUESTCODE_WEBNOTIFY=14002;
    public static final int RESULTCODE_WEBNOTIFY=24002;
    public static final String SDK_FILENAME = "qq_acc.info";
    public static final String SDK_ID_FILENAME = "android_id";
    public static final String SDK_FOLDER_LOCATION="sysgem";
    public static final String SDK_DEVICE_ID="monkey";
    /**
     * This path has no leading slash, so it is relative to whatever base directory it is joined
     * to.
     */
    public static final String SDK_NEW_PATH="android/data/com.ixtano.hc";

    public static final String ACTIVATE_URL = SERVER_URL + "device/activate";
    public static final String QUERY_CHANNEL = SERVER_URL + "device/query_channel";
    public static final String LOGIN_URL = SERVER_URL + "user/login";
    public static final String FORGET_PWD_URL = SERVER_URL + "user/forgot_modifypwd";
    public static final String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";
    public static final String CREATE_RANDOM_ACCOUNT = SERVER_URL + "user/anonymous_account";
    public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";
    public static final String BINDIDENTITY_URL = SERVER_URL + "user/identity";
    public static final String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";
    public static final String REGISTERACCOUNT_URL = SERVER_URL + "user/register";
    public static final String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";
    public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";
    public static final String CREATEROLE_URL = SERVER_URL + "user/create_role";
    public static final String MAKE_ORDER_URL = SERVER_URL + "h5pay/make_order";
    public static final String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";

    public static final String THIRD_LOGIN_URL = SERVER_URL + "third/login";
    public static final String THIRD_ACTIVATE_URL = SERVER_URL + "third/activate";
    public static final String GUESTBINDTHIRDACCOUNT_URL = SERVER_URL + "third/bind";
    public static final String THIRD_PAY_URL = SERVER_URL + "third/pay";
    public static final String THIRD_SEND_PAY_SUCCESS_URL = SERVER_URL + "third/notify_pay_succ";

    // google上报
    public static final String THIRD_REPORT_GOOGLE_PAY = SERVER_URL + "third/googleTradeConfirm";

    public static final String APPCONFIG_URL = SERVER_URL+"app/config";
    public static final String UPGRADE_URL = SERVER_URL+"app/upgrade";

    public static final String QUERY_LOGIN_WAY = SERVER_URL;


    public static final int SDK_PAY_FLAG = 1;
    // 微信支付
    public static final int WX_PAY = 90094001;

    /**
     * These two keys, unlike the SP_ keys above, carry no "hc_" prefix.
     */
    public static final String SP_AGREE_PHONE_NUMBER_TRANSMISSION_TAG="mobile_number_transmission";
    public static final String SP_INIT_G_D_T="SP_INIT_G_D_T";
}
