/*
 * Handles all account, payment-report and event calls made to the SDK server through one lazily
 * created singleton. Each method builds a parameter map from HCUtils.getCommonParams plus app_id
 * and its own fields, then sends one asynchronous GET or POST through SOHttpConnection with an
 * anonymous SOCommonCallBack. Login and register callbacks write the parsed result into shared
 * state in a fixed order: the HCUtils login and user models, then the Utils local account store,
 * then CMSDK.mLoginMap, and finally a CMHandler message or the caller's ONetWorkCallBack.
 * Interactive calls show a progress dialog and disable a button, and both are undone in
 * onFinished; reporting calls only log. Calls that read HCUtils.getUserModel() need a login to
 * have filled it first.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.CMSDK;
import com.ixtano.tsdk.common.callback.OGuestAccCallback;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.model.OGuestAccModel;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.model.OQueryDeviceModel;
import com.ixtano.tsdk.common.model.ORepayModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stateless apart from the singleton reference; every request keeps its own state in the map and
 * the callback it builds.
 */
public class NetWorkUtils {
    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static NetWorkUtils instance;

    /**
     * Double-checked lazy creation: the unsynchronized first check keeps the common case lock-free
     * once the instance exists.
     */
    public static NetWorkUtils getInstance() {
        if (instance == null) {
            synchronized (NetWorkUtils.class) {
                // This second check runs under the class lock, so two threads that both saw null
                // at the first check still create only one object.
                if (instance == null) {
                    instance = new NetWorkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 游客账号注册
     *
     * @param activity
     * @param username
     * @param password
     * @param mCMHandler
     * @param buttonView
     * @param netWorkCallBack
     */
    public void doRegisterOverseaAccount(final Activity activity, final String username, final String password, final CMHandler mCMHandler, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline precondition: the method toasts the localized hc_tip_network text and returns
        // before touching the button or progress dialog, so netWorkCallBack is never called in
        // this case.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // Disabled while the request is in flight so repeated taps cannot send a second
        // registration; onFinished enables it again.
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        // Paired with HCUtils.cancelProgress in onFinished; every path that reaches the post gets
        // exactly this one show and one cancel.
        HCUtils.showProgress(activity, false, 0L);
        String url = "https://api.sdk.example/v1/user/register";
        HashMap<String, String> maps = new HashMap<>();
        // Common parameters go in first, so the specific keys put afterwards replace any common
        // key with the same name; for example, an app_id in the common map is overwritten by
        // HCUtils.getAppID().
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        maps.put("username", username);
        maps.put("password", password);

        // All success-path work runs inside this callback after the response arrives; the method
        // itself returns as soon as the request is queued.
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // SOJsonMapper.fromJson splits the body into an array; this class reads
                    // element 0 as a message for toasts and element 1 as the JSON payload. An
                    // empty array ends the callback with no success or failure report.
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The payload becomes the LoginSuccessModel, which is stored globally
                        // first so later steps and other code can read the device id and user
                        // entity from it.
                        LoginSuccessModel loginSuccessModel = JSON.parseObject(response[1], LoginSuccessModel.class);
                        if (loginSuccessModel != null) {
                            // Stored before the user entity is patched, so HCUtils holds the login
                            // model even when the user entity turns out to be null.
                            HCUtils.setLoginSuccessModel(loginSuccessModel);
                            // The server's user entity lacks the local credentials, so the
                            // username and password from the request are written into it before it
                            // is stored.
                            UserModel loginResult = loginSuccessModel.getUserentity();
                            if (loginResult != null) {
                                loginResult.setUsername(username);
                                loginResult.setPassword(password);
                                // Marked as a guest with account_type "guest"; this value is later
                                // copied into mLoginMap as third_type and is what bindPlatform
                                // tests to decide whether to convert the account.
                                loginResult.setGuest(true);
                                loginResult.setAccount_type("guest");
                                HCUtils.setUserModel(loginResult);
                                // The user is recorded as the current guest account before
                                // saveOverseaUserEntityList persists the local account list, so
                                // the saved list includes it.
                                Utils.getInstance().setGuestAccount(loginResult);
                                //保存账号信息到本地
                                Utils.getInstance().saveOverseaUserEntityList(activity);
                                // Registration events fire only when is_newuser is exactly "1";
                                // empty, null or any other value skips them. Login events always
                                // follow, so a new user produces both a registration and a login
                                // event, in that order.
                                if (loginResult != null && !TextUtils.isEmpty(loginResult.getIs_newuser()) && "1".equals(loginResult.getIs_newuser())) {
                                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                                }
                                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                AnalyticsUtils.getInstance().reportGALogin(activity);

                            }
                            // The device id is filled only when none is stored locally and the
                            // server sent one; an existing id is never replaced. Example: stored
                            // empty, server "d1" gives "d1"; stored "d0" stays "d0" whatever the
                            // server sends.
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                            }
                            // Cleared first so keys from an earlier login, such as third_email
                            // from emailLogin, do not survive into this session.
                            CMSDK.getInstance().mLoginMap.clear();
                            CMSDK.getInstance().mLoginMap.put("third_openid", loginResult.getOpenid());// 用户唯一标识（第三方调用为第三方用户唯一标识）
                            CMSDK.getInstance().mLoginMap.put("third_type", loginResult.getAccount_type());// 用户渠道（第三方调用为第三方名称）
                            // third_ext is built by string concatenation, not a JSON encoder: an
                            // access token t1 becomes {"accesstoken":"t1"}.
                            CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + loginResult.getAccesstoken() + "\"}");// 第三方扩展信息json string
                            // Sends the new guest credentials to the server in a separate request
                            // whose result is only logged; guestGet can later read them back.
                            guestSave(activity, username, password);
                            // Registration reports success only through the passed CMHandler
                            // message; netWorkCallBack.onSuccess is not called on this path,
                            // unlike doOverseaLogin.
                            mCMHandler.sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the success path, including parse failures, ends here and
                    // turns into a single onFailure call.
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Server-reported errors keep their own message for the user; every other
                    // exception is replaced by the localized hc_tip_server_error text.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("doRegisterOverseaAccount onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                // Code errors use the same prefix format as transport errors, so the caller can
                // tell them apart only by the word after the method name.
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("doRegisterOverseaAccount onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Runs after the outcome callbacks and undoes both the progress dialog and the
                // disabled button, whichever path was taken.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as POST; the username and password travel in the request parameters built above.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 游客账号登录
     *
     * @param activity
     * @param username
     * @param password
     * @param buttonView
     * @param netWorkCallBack
     */
    public void doOverseaLogin(final Activity activity, final String username, final String password, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // This login has no isNetworkAvailable check, unlike the other interactive calls, so the
        // button is disabled and the request is always sent.
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        HCUtils.showProgress(activity, false, 0L);
        // Same parameter set as registration (app_id, username, password) but sent to the login
        // endpoint.
        String url = "https://api.sdk.example/v1/user/login";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        maps.put("username", username);
        maps.put("password", password);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The handling of the login payload matches doRegisterOverseaAccount: the
                        // model is stored, the user is marked as a guest, the account list is
                        // saved and the analytics events are sent.
                        LoginSuccessModel loginSuccessModel = JSON.parseObject(response[1], LoginSuccessModel.class);
                        //保存游客账号信息到本地
                        if (loginSuccessModel != null) {
                            HCUtils.setLoginSuccessModel(loginSuccessModel);
                            UserModel loginResult = loginSuccessModel.getUserentity();
                            if (loginResult != null) {
                                loginResult.setUsername(username);
                                loginResult.setPassword(password);
                                loginResult.setGuest(true);
                                loginResult.setAccount_type("guest");
                                HCUtils.setUserModel(loginResult);
                                // The logged-in user becomes the stored guest account, replacing
                                // any earlier one, before the account list is saved.
                                Utils.getInstance().setGuestAccount(loginResult);
                                //保存账号信息到本地
                                Utils.getInstance().saveOverseaUserEntityList(activity);
                                // A login can still report a registration when the server flags
                                // is_newuser as "1", for example on the first login of a device.
                                if (loginResult != null && !TextUtils.isEmpty(loginResult.getIs_newuser()) && "1".equals(loginResult.getIs_newuser())) {
                                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                                }
                                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                AnalyticsUtils.getInstance().reportGALogin(activity);
                            }
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                            }
                            // mLoginMap gets the same three keys as after registration, with
                            // third_type equal to "guest" because of the account type set above.
                            CMSDK.getInstance().mLoginMap.clear();
                            CMSDK.getInstance().mLoginMap.put("third_openid", loginResult.getOpenid());// 用户唯一标识（第三方调用为第三方用户唯一标识）
                            CMSDK.getInstance().mLoginMap.put("third_type", loginResult.getAccount_type());// 用户渠道（第三方调用为第三方名称）
                            CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + loginResult.getAccesstoken() + "\"}");// 第三方扩展信息json string
                            // Unlike registration, success is reported only through
                            // netWorkCallBack; no CMHandler message is sent and guestSave is not
                            // called.
                            if (netWorkCallBack != null) {
                                netWorkCallBack.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text comes from the same two choices as elsewhere: the server's own
                    // message, or the localized generic error.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport failure text carries the doOverseaLogin prefix so logs show which call
                // failed.
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("doOverseaLogin onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("doOverseaLogin onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Re-enables the button and hides the dialog however the request ended.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };
        // Sent as POST with the guest credentials in the parameters.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 游客绑定第三方账号
     *
     * @param activity
     * @param thirdLoginMaps
     * @param oNetWorkCallBack
     */
    public void doGuestBindThirdAccount(final Activity activity, final HashMap<String, String> thirdLoginMaps, final ONetWorkCallBack oNetWorkCallBack) {
        // Offline: a toast is shown and the method returns without calling oNetWorkCallBack.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        //显示加载进度条

        HCUtils.showProgress(activity, false, 0L);
        String url = "https://api.sdk.example/v1/third/bind";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        // The caller's third-party fields such as third_type, third_email and third_name are
        // merged after the common parameters, so they can replace common keys. A null or empty map
        // adds nothing.
        if (thirdLoginMaps != null && !thirdLoginMaps.isEmpty()) {
            maps.putAll(thirdLoginMaps);
        }
        // accesstoken and app_id are put last, so they win over any same-named key in
        // thirdLoginMaps. A logged-in user model is required here, since its token identifies the
        // guest being bound.
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // On success the current user model is changed in place: it is marked as
                        // bound, and both its bind type and its account type become the third_type
                        // value, so it no longer counts as "guest".
                        HCUtils.getUserModel().setBindThirdAccount(true);
                        HCUtils.getUserModel().setBind_account_type(thirdLoginMaps.get("third_type"));
                        HCUtils.getUserModel().setAccount_type(thirdLoginMaps.get("third_type"));
                        //保存账号信息到本地
                        Utils.getInstance().saveOverseaUserEntityList(activity);
                        // The bound provider becomes the last-used login method, read from the
                        // same third_type key.
                        Utils.getInstance().setLastTimeLoginAccount(thirdLoginMaps.get("third_type"));
                        // Removes the server copy that guestSave stored, then clears the local
                        // guest record; after binding, the account is no longer offered as a
                        // guest.
                        guestDelete(activity);
                        Utils.getInstance().setGuestAccount(null);
                        // Keys missing from thirdLoginMaps give null fields here, since
                        // HashMap.get returns null for absent keys.
                        HCUtils.setThirdAccountModel(new ThirdAccountModel(thirdLoginMaps.get("third_type"), thirdLoginMaps.get("third_email"), thirdLoginMaps.get("third_name")));
                        // The global bind listener set in HCUtils is told first, then the caller's
                        // callback, then the user sees the localized success toast.
                        if (HCUtils.getHcBindThirdAccCallback() != null) {
                            HCUtils.getHcBindThirdAccCallback().onBind();
                        }
                        if (oNetWorkCallBack != null) {
                            oNetWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_bind_third_acc_success"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // The error text is chosen the same way as in the login calls and goes to
                    // oNetWorkCallBack.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (oNetWorkCallBack != null) {
                        oNetWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (oNetWorkCallBack != null) {
                    // Transport errors are reported with the method name in front.
                    oNetWorkCallBack.onFailure("doGuestBindThirdAccount onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (oNetWorkCallBack != null) {
                    oNetWorkCallBack.onFailure("doGuestBindThirdAccount onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Only the progress dialog needs undoing, since no button was disabled.
                HCUtils.cancelProgress();
            }
        };

        // Sent as GET, unlike the login calls; the merged third-party fields and the token go in
        // the request parameters.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 修改密码
     *
     * @param activity
     * @param oldpassWord
     * @param newPassWord
     * @param againPassWord
     * @param buttonView
     * @param netWorkCallBack
     */
    public void changePassword(final Activity activity, String oldpassWord, final String newPassWord, final String againPassWord, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return before any checks or UI changes.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // The new password and its confirmation are compared locally and exactly, case included;
        // on a mismatch the request is not sent. newPassWord must be non-null because equals is
        // called on it.
        if (!newPassWord.equals(againPassWord)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_new_paw_no_equals_again"));
            return;
        }
        //显示加载进度条
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/usercenter/modify_password_v2";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        // The current user's token identifies the account; only old_password and new_password are
        // sent, and the confirmation stays local.
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());
        maps.put("old_password", oldpassWord);
        maps.put("new_password", newPassWord);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        try {
                            // The remembered email login keeps its keep-password flag set to true,
                            // but its stored password is blanked, so the old password is no longer
                            // prefilled after the change.
                            OPlatformKeepAccModel platformKeepAccModel = Utils.getInstance().getPlatformAccount();
                            if (platformKeepAccModel != null) {
                                platformKeepAccModel.setKeepPaw(true);
                                platformKeepAccModel.setPaw("");
                                Utils.getInstance().setPlatformAccount(platformKeepAccModel);
                            }
                        } catch (Exception e) {
                            Log.e("HCSDK >>>>", "set email change paw info exception: " + e.getMessage());
                        }

                        // Success goes out on two channels, the Utils handler message and the
                        // caller's callback, and then the server's message from response[0] is
                        // shown.
                        Utils.getHandler().sendEmptyMessage(CMHandler.CHANGE_PAW_SUCCESS);
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(response[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Server errors keep their own message; anything else becomes the generic
                    // localized error.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures are reported with the changePassword prefix.
                    netWorkCallBack.onFailure("changePassword onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("changePassword onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Restores the dialog and button after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as POST with old and new passwords.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 邮箱账号注册
     *
     * @param activity
     * @param email
     * @param password
     * @param buttonView
     * @param netWorkCallBack
     */
    public void emailRegister(final Activity activity, String email, String password, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return with no callback.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        //显示加载进度条
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/user/register/email";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        // email and password are read later by the anonymous callback, so both must stay
        // effectively final even though they are not declared final.
        maps.put("app_id", HCUtils.getAppID());
        maps.put("email", email);
        maps.put("password", password);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("HCSDK >>>>", "-----emailRegister--onSuccess-------");
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The payload is handled like the guest login payload, but the user is
                        // marked with account_type "email" and the email instead of a username.
                        LoginSuccessModel loginSuccessModel = JSON.parseObject(response[1], LoginSuccessModel.class);
                        if (loginSuccessModel != null) {
                            HCUtils.setLoginSuccessModel(loginSuccessModel);
                            UserModel loginResult = loginSuccessModel.getUserentity();
                            if (loginResult != null) {
                                // The email is stored as the platform email and the password is
                                // kept on the model; the guest flag is not set here.
                                loginResult.setPlatformEmail(email);
                                loginResult.setPassword(password);
                                loginResult.setAccount_type("email");
                                HCUtils.setUserModel(loginResult);
                                //保存账号信息到本地
                                Utils.getInstance().saveOverseaUserEntityList(activity);
                                // Registration events fire only for is_newuser "1"; login events
                                // always fire.
                                if (loginResult != null && !TextUtils.isEmpty(loginResult.getIs_newuser()) && "1".equals(loginResult.getIs_newuser())) {
                                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                                }
                                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                AnalyticsUtils.getInstance().reportGALogin(activity);
                            }
                            // After registration the email and password are always remembered
                            // (keepPaw true), unlike emailLogin, where remembering depends on the
                            // caller's flag.
                            OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                            platformKeepAccModel.setEmail(email);
                            platformKeepAccModel.setPaw(password);
                            platformKeepAccModel.setKeepPaw(true);
                            Utils.getInstance().setPlatformAccount(platformKeepAccModel);
                            // The device id is adopted from the server only when none is stored
                            // locally.
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                            }
                            // mLoginMap is rebuilt with third_type "email"; unlike emailLogin, no
                            // third_email key is added here.
                            CMSDK.getInstance().mLoginMap.clear();
                            CMSDK.getInstance().mLoginMap.put("third_openid", loginResult.getOpenid());// 用户唯一标识（第三方调用为第三方用户唯一标识）
                            CMSDK.getInstance().mLoginMap.put("third_type", loginResult.getAccount_type());// 用户渠道（第三方调用为第三方名称）
                            CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + loginResult.getAccesstoken() + "\"}");// 第三方扩展信息json string
                            // Registration signals through Utils.getHandler() rather than a passed
                            // handler, and also calls the caller's callback.
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            if (netWorkCallBack != null) {
                                netWorkCallBack.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // The usual split between the server's message and the generic localized
                    // error.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the emailRegister prefix.
                    netWorkCallBack.onFailure("emailRegister onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("emailRegister onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Hides the dialog and re-enables the button after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as POST with email and password.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);

    }

    /**
     * 向邮箱发送激活码
     *
     * @param activity
     * @param email
     * @param netWorkCallBack
     */
    public void sendEmailActivateCode(final Activity activity, final String email, String password, final boolean isChecked, final ONetWorkCallBack netWorkCallBack) {
        // Offline check first, then the consent check; either failure shows a toast and returns
        // without a callback.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // A false isChecked stops the call with the o_is_check_privacy_null toast, so the checkbox
        // state must be passed in by the UI.
        if (!isChecked) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_is_check_privacy_null"));
            return;
        }
        // No button is disabled here; only the progress dialog guards the request.
        HCUtils.showProgress(activity, false, 0L);
        String url = "https://api.sdk.example/v1/user/activate/email";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        // Only the email is sent to the activation endpoint.
        maps.put("email", email);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    // Success notifies the caller first and then shows the server's message from
                    // response[0].
                    if (response.length != 0) {
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(response[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the sendEmailActivateCode prefix.
                    netWorkCallBack.onFailure("sendEmailActivateCode onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("sendEmailActivateCode onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Only the dialog is undone; no button was disabled.
                HCUtils.cancelProgress();
            }
        };

        // Sent as GET with the email as a parameter.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 邮箱登录
     *
     * @param activity
     * @param email
     * @param password
     * @param buttonView
     * @param isForceSaveLoginInfo 是否保存邮箱密码
     * @param netWorkCallBack
     */
    public void emailLogin(final Activity activity, final String email, final String password, final View buttonView, final boolean isForceSaveLoginInfo, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return with no callback.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/user/login/email";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        // email and password are sent as POST parameters and are also captured by the callback to
        // be stored locally.
        maps.put("app_id", HCUtils.getAppID());
        maps.put("email", email);
        maps.put("password", password);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "emailLogin() onSuccess");
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The response is parsed and the user stored as in emailRegister.
                        LoginSuccessModel loginSuccessModel = JSON.parseObject(response[1], LoginSuccessModel.class);
                        if (loginSuccessModel != null) {
                            HCUtils.setLoginSuccessModel(loginSuccessModel);
                            UserModel loginResult = loginSuccessModel.getUserentity();
                            if (loginResult != null) {
                                // The email and password from the request are written into the
                                // server's user entity, which is typed "email".
                                loginResult.setPlatformEmail(email);
                                loginResult.setPassword(password);
                                loginResult.setAccount_type("email");
                                HCUtils.setUserModel(loginResult);
                                //保存账号信息到本地
                                Utils.getInstance().saveOverseaUserEntityList(activity);
                                // Registration events fire only when the server flags the user as
                                // new with "1".
                                if (loginResult != null && !TextUtils.isEmpty(loginResult.getIs_newuser()) && "1".equals(loginResult.getIs_newuser())) {
                                    AppsFlyerUtils.getInstance().reportAFRegistration(activity);
                                    AnalyticsUtils.getInstance().reportGARegistration(activity);
                                }
                                AppsFlyerUtils.getInstance().reportAFLogin(activity);
                                AnalyticsUtils.getInstance().reportGALogin(activity);
                            }
                            // The remembered account always keeps the email. isForceSaveLoginInfo
                            // decides the password: true stores it, false stores an empty string,
                            // so only the email is prefilled next time.
                            OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                            platformKeepAccModel.setEmail(email);
                            platformKeepAccModel.setKeepPaw(isForceSaveLoginInfo);
                            if (isForceSaveLoginInfo) {
                                platformKeepAccModel.setPaw(password);
                            } else {
                                platformKeepAccModel.setPaw("");
                            }
                            Utils.getInstance().setPlatformAccount(platformKeepAccModel);
                            // An existing local device id is kept; a server value is adopted only
                            // when none is stored.
                            if (TextUtils.isEmpty(HCUtils.getDevice_id(activity)) && !TextUtils.isEmpty(loginSuccessModel.getDevice_id())) {
                                HCUtils.setDevice_id(activity, loginSuccessModel.getDevice_id());
                            }
                            // After the clear, this is the only login path that adds third_email,
                            // holding the login email.
                            CMSDK.getInstance().mLoginMap.clear();
                            CMSDK.getInstance().mLoginMap.put("third_openid", loginResult.getOpenid());// 用户唯一标识（第三方调用为第三方用户唯一标识）
                            CMSDK.getInstance().mLoginMap.put("third_type", loginResult.getAccount_type());// 用户渠道（第三方调用为第三方名称）
                            CMSDK.getInstance().mLoginMap.put("third_email", email);// 用户邮箱
                            CMSDK.getInstance().mLoginMap.put("third_ext", "{\"accesstoken\":\"" + loginResult.getAccesstoken() + "\"}");// 第三方扩展信息json string
                            // Success goes to the Utils handler and then to the caller's callback.
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                            if (netWorkCallBack != null) {
                                netWorkCallBack.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Server errors keep their message; other exceptions become the localized
                    // generic error.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the emailLogin prefix.
                    netWorkCallBack.onFailure("emailLogin onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("emailLogin onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Restores the UI after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };
        // Sent as POST.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);


    }

    /**
     * 忘记密码 提交 向邮箱发送重置密码链接
     *
     * @param activity
     * @param email
     * @param realAuthCode
     * @param inputAuthCod
     * @param netWorkCallBack
     */
    public void sendEmailResetPaw(final Activity activity, String email, String realAuthCode, String inputAuthCod, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // An empty or null code entry is rejected before the comparison, so toLowerCase is never
        // called on a null input.
        if (TextUtils.isEmpty(inputAuthCod)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_auth_null"));
            return;
        }
        // The captcha is checked locally and case-insensitively: "aB3x" matches "AB3X".
        // realAuthCode must be non-null. Neither code is sent to the server.
        if (!realAuthCode.toLowerCase().equals(inputAuthCod.toLowerCase())) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_auth_no_equals_auth"));
            return;
        }
        // The dialog appears only after both local checks pass.
        HCUtils.showProgress(activity, false, 0L);
        String url = "https://api.sdk.example/v1/usercenter/send_reset_email";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        // Only the email goes to the reset-mail endpoint.
        maps.put("email", email);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    // The caller is notified, then the server's message is shown.
                    if (response.length != 0) {
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(response[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the sendEmailResetPaw prefix.
                    netWorkCallBack.onFailure("sendEmailResetPaw onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("sendEmailResetPaw onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Only the dialog needs undoing.
                HCUtils.cancelProgress();
            }
        };

        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);

    }

    /**
     * 检查邮箱重置密码链接
     *
     * @param activity
     * @param email
     * @param buttonView
     * @param netWorkCallBack
     */
    public void checkResetPaw(final Activity activity, String email, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // The dialog and the disabled button are both undone in onFinished.
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/usercenter/check_reset_link";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        // Only the email is sent; the server's answer decides whether the flow may go on to
        // resetPaw.
        maps.put("email", email);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    // A non-empty response counts as success; no toast is shown, unlike the other
                    // email calls.
                    if (response.length != 0) {
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the checkResetPaw prefix.
                    netWorkCallBack.onFailure("checkResetPaw onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("checkResetPaw onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Restores the dialog and button after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);

    }

    /**
     * 通过邮箱重新设置密码
     *
     * @param activity
     * @param email
     * @param newPascode  用户设置的新密码
     * @param againPaw
     * @param buttonView
     * @param netWorkCallBack
     */
    public void resetPaw(final Activity activity, String email, final String newPascode, final String againPaw, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        // The new password and its confirmation must match exactly, and newPascode must be
        // non-null; on a mismatch nothing is sent.
        if (!newPascode.equals(againPaw)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "o_input_new_paw_no_equals_again"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/usercenter/reset_password_byemail";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        maps.put("email", email);
        // Only the new password is sent; the confirmation stays local.
        maps.put("new_password", newPascode);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The remembered account is replaced with this email and an empty password
                        // while keepPaw stays true, so the new password is not stored locally.
                        OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                        platformKeepAccModel.setEmail(email);
                        platformKeepAccModel.setKeepPaw(true);
                        platformKeepAccModel.setPaw("");
                        Utils.getInstance().setPlatformAccount(platformKeepAccModel);
                        // The caller is notified, then the server's message is shown.
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(response[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the resetPaw prefix.
                    netWorkCallBack.onFailure("resetPaw onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("resetPaw onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Restores the dialog and button after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as POST with the email and new password.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 向邮箱发送绑定邮件
     *
     * @param activity
     * @param email
     * @param buttonView
     * @param netWorkCallBack
     */
    public void sendEmailBindPlatform(final Activity activity, String email, final String newPaw, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/usercenter/send_bind_email";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        // A logged-in user model is needed for its token; the email and the chosen password are
        // sent with it.
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());
        maps.put("email", email);
        maps.put("new_password", newPaw);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    // Success only notifies the caller and shows the server message; no local
                    // account data changes until bindPlatform succeeds.
                    if (response.length != 0) {
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(response[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the sendEmailBindPlatform prefix.
                    netWorkCallBack.onFailure("sendEmailBindPlatform onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("sendEmailBindPlatform onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Restores the dialog and button after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as POST.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);

    }

    /**
     * 绑定邮箱到平台
     *
     * @param activity
     * @param email
     * @param newPassword 用户设置的新密码
     * @param buttonView
     * @param netWorkCallBack
     */
    public void bindPlatform(final Activity activity, String email, final String newPassword, final View buttonView, final ONetWorkCallBack netWorkCallBack) {
        // Offline: toast and return.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0L);
        if (buttonView != null) {
            buttonView.setEnabled(false);
        }
        String url = "https://api.sdk.example/v1/usercenter/bind_email_v2";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        // The token identifies the account that receives the email; email and newPassword are also
        // captured by the callback.
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());
        maps.put("email", email);
        maps.put("new_password", newPassword);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The outcome depends on the current account type. A "guest" account is
                        // turned into an email account; any other type only clears its bind-email
                        // prompt. getAccount_type() must be non-null here.
                        if (HCUtils.getUserModel().getAccount_type().equals("guest")) {
                            // For a converted guest, the email and new password are remembered
                            // with keepPaw true, so the next email login is prefilled.
                            OPlatformKeepAccModel platformKeepAccModel = new OPlatformKeepAccModel();
                            platformKeepAccModel.setEmail(email);
                            platformKeepAccModel.setPaw(newPassword);
                            platformKeepAccModel.setKeepPaw(true);
                            Utils.getInstance().setPlatformAccount(platformKeepAccModel);
                            // The model is marked bound with bind and account type "email",
                            // persisted, and email becomes the last-used login method.
                            HCUtils.getUserModel().setBindThirdAccount(true);
                            HCUtils.getUserModel().setBind_account_type("email");
                            HCUtils.getUserModel().setAccount_type("email");
                            //保存账号信息到本地
                            Utils.getInstance().saveOverseaUserEntityList(activity);
                            Utils.getInstance().setLastTimeLoginAccount("email");
                            // The server and local guest records are removed in the same order as
                            // in doGuestBindThirdAccount.
                            guestDelete(activity);
                            Utils.getInstance().setGuestAccount(null);
                            // The third-account record gets type "email", the bound email and an
                            // empty name.
                            HCUtils.setThirdAccountModel(new ThirdAccountModel("email", email, ""));
                        } else {
                            // For non-guest accounts, need_bind set to 0 on the bind-email config
                            // marks the binding as done; getBind_email_config() must be non-null.
                            HCUtils.getUserModel().getBind_email_config().setNeed_bind(0);
                        }
                        // The global bind listener and then the caller's callback are notified
                        // after either branch.
                        if (HCUtils.getHcBindThirdAccCallback() != null) {
                            HCUtils.getHcBindThirdAccCallback().onBind();
                        }

                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                        SOToastUtil.showShort(response[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the bindPlatform prefix.
                    netWorkCallBack.onFailure("bindPlatform onHttpError: " + ex.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("bindPlatform onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Restores the dialog and button after any outcome.
                HCUtils.cancelProgress();
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        };

        // Sent as POST.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 查询web订单
     *
     * @param activity
     */
    public void queryWebOrder(final Activity activity) {
        // The query URL comes from the server config model, not a constant, so the config and a
        // logged-in user must both be loaded before this runs.
        String url = HCUtils.getConfigModel().getQuery2report_web_order().getQuery_url();
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());

        // Nothing is reported back to the caller; every outcome is handled inside this callback or
        // only logged.
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed with org.json directly instead of SOJsonMapper, so no
                // message/payload split applies.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A response without a data key ends quietly with no report.
                        if (jsonObject.has("data")) {
                            try {
                                // getJSONObject throws when data is not an object, for example
                                // null or a string, and getString throws when a key is missing;
                                // the inner catch logs either case and no purchase is reported.
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    PayReportModel payReportModel = new PayReportModel();
                                    // Four server fields are copied: out_trade_no, product_id,
                                    // amount into the report amount, and is_first into
                                    // is_first_trade.
                                    payReportModel.setOutTradeNO(data.getString("out_trade_no"));
                                    payReportModel.setProduct_id(data.getString("product_id"));
                                    payReportModel.setAppfly_report_amount(data.getString("amount"));
                                    payReportModel.setIs_first_trade(data.getString("is_first"));
                                    // Purchase events are sent through both analytics helpers
                                    // before the order is marked as reported, so the server report
                                    // always comes after them.
                                    AppsFlyerUtils.getInstance().reportAFPurchase(activity, payReportModel);
                                    AnalyticsUtils.getInstance().reportGAPurchase(activity, payReportModel);
                                    // The same out_trade_no is passed on to reportWebOrder in a
                                    // second request.
                                    reportWebOrder(activity, payReportModel.getOutTradeNO());
                                }
                            } catch (Exception e) {
                                Log.d("HCSDK >>>>", "queryWebOrder data is null");
                            }
                        }
                    } catch (Exception e) {
                        // Catches a body that is not valid JSON; it is only logged.
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "queryWebOrder Exception: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Errors here are logged and never retried.
                Log.e("HCSDK >>>>", "queryWebOrder onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "queryWebOrder onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET with the common parameters and the user's token.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 上报web订单
     *
     * @param activity
     */
    public void reportWebOrder(final Activity activity, String outTradeNo) {
        // The report URL comes from the same config block as the query URL.
        String url = HCUtils.getConfigModel().getQuery2report_web_order().getReport_url();
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());
        // The order number from queryWebOrder identifies which web order is being reported.
        maps.put("out_trade_no", outTradeNo);
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged; no state changes either way.
                Log.d("HCSDK >>>>", "reportWebOrder onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportWebOrder onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "reportWebOrder onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 查询补单配置
     *
     * @param activity
     * @param netWorkCallBack
     */
    public void queryRePayConfig(final Activity activity, final ONetWorkCallBack netWorkCallBack) {
        // There is no connectivity check and no UI; this is a background query that needs a
        // logged-in user for the token.
        String url = "https://api.sdk.example/v1/repay/config";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("app_id", HCUtils.getAppID());
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The payload is parsed into ORepayModel and stored in Utils before the
                        // caller hears of success, so the callback can read it from there.
                        ORepayModel oRepayModel = JSON.parseObject(response[1], ORepayModel.class);
                        Utils.getInstance().setRepayModel(oRepayModel);
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    String errorMsg;
                    // Failure text is chosen as in the other calls.
                    if (e instanceof SOServertReturnErrorException) {
                        errorMsg = e.getMessage();
                    } else {
                        errorMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error");
                    }
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    // Transport failures carry the queryRePayConfig prefix.
                    netWorkCallBack.onFailure("queryRePayConfig onHttpError: " + ex.getMessage());
                }

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("queryRePayConfig onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 查询设备信息
     *
     * @param activity
     * @param netWorkCallBack
     */
    public void queryNewDevice(final Activity activity, final ONetWorkCallBack netWorkCallBack) {
        // Needs no token, so it can run before any login.
        String url = "https://api.sdk.example/v1/query/google_ads_id";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The device answer is stored in Utils before the caller is notified, so
                        // the callback can read it from there.
                        OQueryDeviceModel oQueryDeviceModel = JSON.parseObject(response[1], OQueryDeviceModel.class);
                        Utils.getInstance().setOQueryDeviceModel(oQueryDeviceModel);
                        if (netWorkCallBack != null) {
                            netWorkCallBack.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    // Unlike the other calls, the raw exception message goes to the caller, which
                    // may be null, and is never replaced by a localized string.
                    if (netWorkCallBack != null) {
                        netWorkCallBack.onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("queryRePayConfig onHttpError: " + ex.getMessage());
                }

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure("queryRePayConfig onCodeError: " + ex.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 上传 firebase token
     *
     * @param activity
     * @param token
     */
    public void uploadFirebaseToken(final Activity activity, String token) {
        // The token is uploaded whenever it is available; open_id is added only when a user model
        // exists, so the call also works before login.
        String url = "https://api.sdk.example/v1/push/token";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("token", token);
        maps.put("app_id", HCUtils.getAppID());
        if (HCUtils.getUserModel() != null) {
            maps.put("open_id", HCUtils.getUserModel().getOpenid());
        }
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is only logged.
                Log.d("HCSDK >>>>", "uploadFirebaseToken onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "uploadFirebaseToken onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "uploadFirebaseToken onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };

        // Sent as GET with the token in the parameters.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);

    }

    /**
     * 上报实际交易货币信息
     *
     * @param activity
     * @param outTradeNo
     * @param localePrice
     * @param localeCurrencyCode
     */
    public void reportLocaleTrade(final Activity activity, String outTradeNo, long localePrice, String localeCurrencyCode) {
        // Reports the local price and currency for an order; the user model must exist for its
        // token.
        String url = "https://api.sdk.example/v1/h5pay/trade_locale";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        maps.put("accesstoken", HCUtils.getUserModel().getAccesstoken());
        maps.put("out_trade_no", outTradeNo);
        // The long price becomes a decimal string by concatenation: 499 is sent as "499".
        maps.put("locale_price", "" + localePrice);
        maps.put("locale_currency_code", localeCurrencyCode);

        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is only logged.
                Log.d("HCSDK >>>>", "reportLocaleTrade onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLocaleTrade onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "reportLocaleTrade onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 上报登录界面事件
     *
     * @param activity
     */
    public void reportLoginScreenEvent(final Activity activity) {
        // Needs no user: only the common parameters and app_id identify the device.
        String url = "https://api.sdk.example/v1/device/login/start";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Like all event reports, outcomes are only logged.
                Log.d("HCSDK >>>>", "reportLoginScreenEvent onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLoginScreenEvent onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "reportLoginScreenEvent onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 上报登录方式选择
     *
     * @param activity
     */
    public void reportLoginStartEvent(final Activity activity, final String way) {
        String url = "https://api.sdk.example/v1/device/login/choose";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        // The chosen login method is sent as login_way exactly as given; null is not filtered.
        maps.put("login_way", way);
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is only logged.
                Log.d("HCSDK >>>>", "reportLoginStartEvent onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLoginStartEvent onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "reportLoginStartEvent onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 上报登录成功
     *
     * @param activity
     */
    public void reportLoginSuccessEvent(final Activity activity, String way) {
        String url = "https://api.sdk.example/v1/device/login/success";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        // The same login_way key as the choice report, so the server can pair a choice with its
        // success.
        maps.put("login_way", way);
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is only logged.
                Log.d("HCSDK >>>>", "reportLoginSuccessEvent onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportLoginSuccessEvent onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "reportLoginSuccessEvent onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 保存游客账号到服务器
     *
     * @param activity
     * @param username
     * @param password
     */
    public void guestSave(final Activity activity, String username, String password) {
        // Called after guest registration to store the credentials on the server; it has no
        // callback, so a failure leaves only a log line.
        String url = "https://api.sdk.example/v1/user/bind_kid_account";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        maps.put("username", username);
        // The plain username and password are sent so guestGet can return them later.
        maps.put("password", password);
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is only logged.
                Log.d("HCSDK >>>>", "guestSave onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "guestSave onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "guestSave onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as POST.
        SOHttpConnection.post(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 从服务器获取游客账号信息
     *
     * @param activity
     * @param guestAccCallback
     */
    public void guestGet(final Activity activity, final OGuestAccCallback guestAccCallback) {
        // Asks the server for a stored guest account using only the common parameters and app_id.
        String url = "https://api.sdk.example/v1/user/get_kid_account";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        // Every error path reports null to guestAccCallback; only an empty response array leaves
        // it uncalled.
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "guestGet onSuccess: " + result);
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // A null payload counts as "no stored guest" and is reported as null.
                        String resultStr = response[1];
                        if (resultStr != null) {
                            // The payload is parsed into OGuestAccModel and handed to the
                            // callback.
                            OGuestAccModel oGuestAccModel = JSON.parseObject(resultStr, OGuestAccModel.class);
                            if (guestAccCallback != null) {
                                guestAccCallback.onQuery(oGuestAccModel);
                            }
                        } else {
                            if (guestAccCallback != null) {
                                guestAccCallback.onQuery(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or mapping failures also report null, so callers see the same result
                    // as when no account is stored.
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (guestAccCallback != null) {
                        guestAccCallback.onQuery(null);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "guestGet onHttpError: " + ex.getMessage());
                // Transport failures are logged and reported as "no account".
                if (guestAccCallback != null) {
                    guestAccCallback.onQuery(null);
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "guestGet onCodeError: " + ex.getMessage());
                // Code errors are handled the same way as transport errors.
                if (guestAccCallback != null) {
                    guestAccCallback.onQuery(null);
                }
            }

            @Override
            public void onFinished() {
            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }

    /**
     * 从服务器删除游客账号信息
     *
     * @param activity
     */
    public void guestDelete(final Activity activity) {
        // Removes the server-side guest record; it sends no account field, only the common
        // parameters and app_id, and is called after a guest binds a third-party or email account.
        String url = "https://api.sdk.example/v1/user/delete_kid_account";
        HashMap<String, String> maps = new HashMap<>();
        maps.putAll(HCUtils.getCommonParams(activity));
        maps.put("app_id", HCUtils.getAppID());
        SOCallBack.SOCommonCallBack<String> commonCallBack = new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result is only logged, so a failed delete does not stop the binding flow
                // that called it.
                Log.d("HCSDK >>>>", "guestDelete onSuccess: " + result);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "guestDelete onHttpError: " + ex.getMessage());

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.e("HCSDK >>>>", "guestDelete onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        };
        // Sent as GET.
        SOHttpConnection.get(activity, new SORequestParams(url, maps), commonCallBack);
    }
}
