/*
 * String constants in three groups. The SP_ names share one value prefix, the slash-separated
 * values read as relative request paths, and three values are file names ending in .info. The
 * class has no methods, so anything that reads these constants lives elsewhere.
 */
package com.ixtano.tsdk.common.config;

public class Config {

    /**
     * Each value in this SP_ group starts with the same prefix, so a new key added here should
     * keep it so it stays with its siblings.
     */
    public static final String SP_TROAS_CACHE = "osdk_troas_cache";
    public static final String SP_TG_ACCOUNT = "osdk_oversea_account";
    public static final String SP_FIRST_LOGIN = "osdk_first_login";
    public static final String SP_ACCOUNT = "osdk_tw_account";
    public static final String SP_GUEST_ACC = "osdk_guest_acc";
    public static final String SP_GUEST_BIND_HINT_MARK = "osdk_guest_bind_hint_mask";
    public static final String SP_EMAIL_KEEP_PAW = "osdk_keep_paw";
    public static final String SP_LAST_TIME_ACC = "osdk_last_time_acc";
    public static final String SP_CLOUD_MESSAGE = "osdk_cloud_message";


    /**
     * Held as a String, not an int, so comparing it needs equals against the same text.
     */
    public final static String COMMON_UI_CODE = "13";


    public static final String ORDER_INFO = "order_info";
    /**
     * The three REPORT_LOGIN paths share one parent path and differ only in the last segment.
     */
    public static final String REPORT_LOGIN_SCREEN = "device/login/start";
    public static final String REPORT_LOGIN_START = "device/login/choose";
    public static final String REPORT_LOGIN_SUCCESS = "device/login/success";

    public static final String EMAIL_LOGIN = "user/login/email";
    public static final String EMAIL_REGISTER = "user/register/email";
    public static final String EMAIL_SEND_ACTIVATE = "user/activate/email";
    public static final String EMAIL_SEND_BIND = "usercenter/send_bind_email";
    public static final String EMAIL_BIND = "usercenter/bind_email_v2";
    public static final String EMAIL_SEND_RESET = "usercenter/send_reset_email";
    public static final String EMAIL_RESET_CHECK = "usercenter/check_reset_link";
    public static final String EMAIL_RESET_CONFIRM = "usercenter/reset_password_byemail";
    public static final String CHANGE_PAW = "usercenter/modify_password_v2";


    //guest
    public static final String GUEST_GET = "user/get_kid_account";
    public static final String GUEST_DELETE = "user/delete_kid_account";
    public static final String GUEST_SAVE = "user/bind_kid_account";


    public static final String QUERY_NEW_DEVICE = "query/google_ads_id";
    public static final String REPAY_CONFIG = "repay/config";


    /**
     * The three file names differ only in the middle segment before the shared extension.
     */
    public static final String SDK_TG_OVERSEA_FILE_NAME = "qq_o_acc.info";

    public static final String SDK_ONESTORE_FILE_NAME = "qq_os_acc.info";

    public static final String SDK_OVERSEA_FILE_NAME = "qq_tw_acc.info";

    public static final String REPORT_LOCALE_TRADE = "h5pay/trade_locale";

    public static final String UPLOAD_FIREBASE_TOKEN = "push/token";
}
