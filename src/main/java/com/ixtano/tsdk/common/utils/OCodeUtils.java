/*
 * Integer codes that the SDK's login and purchase flows use as request codes or callback result
 * codes, so a caller can tell which provider or step a result belongs to. Codes 1000 to 1010 and
 * 1100 cover sign-in requests and each provider's cancel or failure, 2000 is Line sign-in, 3000
 * and 3001 are purchase and login, and 4000 is the games sign-in. All values are distinct, so any
 * of them can be matched in one switch; as compile-time constants they are copied into callers, so
 * changing one requires recompiling code that reads it.
 */
package com.ixtano.tsdk.common.utils;

public class OCodeUtils {
    /*******************************登录回调code**********************************************/
    /**
     * Google登录code
     */
    public static final int GOOGLE_SIGN_IN = 1000;
    /**
     * 接入方登录失败
     */
    public static final int SERVICE_FAILED = 1001;
    /**
     * Line取消登录
     */
    public static final int LOGIN_CANCEL_LINE = 1002;
    /**
     * Google取消登录
     */
    public static final int LOGIN_CANCEL_GOOGLE = 1003;
    /**
     * Fb取消登录
     */
    public static final int LOGIN_CANCEL_FACEBOOK = 1004;
    /**
     * Line登录失败
     */
    public static final int LOGIN_ERROR_LINE = 1005;
    /**
     * Google登录失败
     */
    public static final int LOGIN_ERROR_GOOGLE = 1006;
    /**
     * Fb登录失败
     */
    public static final int LOGIN_ERROR_FACEBOOK = 1007;
    /**
     * 登录失败
     */
    public static final int LOGIN_ERROR_XIPU = 1008;
    /**
     * 华为登录code
     */
    public static final int HUAWEI_SIGN_IN = 1009;
    /**
     * 华为IAP登录code
     */
    public static final int HUAWEI_IAP_SIGN_IN = 1010;
    /**
     * 华为统一登录
     */
    public static final int HUAWEI_TONGYI_REQUEST_CODE = 1100;
    /*******************************登录回调code**********************************************/

    /**
     * Line登录回调code
     */
    public static final int LINE_SIGN_IN = 2000;

    /**
     * 登录回调code
     */
    public static final int LOGIN_REQUEST_CODE = 3001;
    /**
     * 支付回调code
     */
    public static final int PURCHASE_REQUEST_CODE = 3000;

    /**
     * Google登录
     */
    public static final int PLAY_GAMES_REQUEST_CODE = 4000;
}
