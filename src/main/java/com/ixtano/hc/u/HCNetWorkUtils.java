/*
 * Wraps the SDK's account, configuration, upgrade and payment requests behind one lazily created
 * shared instance, plus a static order-creation entry point. Each request method follows the same
 * path: check connectivity and input, show the HCUtils progress indicator, merge
 * HCUtils.getCommonParams with app_id and the call's own fields, send through SOHttpConnection,
 * and let an anonymous SOCommonCallBack unwrap the reply with SOJsonMapper.fromJson, treating
 * element 1 as the JSON payload. Results are written into static state on HCUtils (user model,
 * menu list, identity flags, config, random credentials) and reported back through Handler
 * messages or callback interfaces, while onFinished closes the progress indicator.
 * networkObtainConfig is expected to have run before showAgreementContent,
 * createRandomAccountFromLocal and makePayOrder, because they read the ConfigModel it stores.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixtano.comon.admob.m.AdMobModel;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AudienceNetworkModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.IronSourceModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.m.WebOrderModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Has no instance fields besides the singleton reference, so each request's state lives either in
 * its anonymous callback object or in the static state on HCUtils.
 */
public class HCNetWorkUtils {
    /**
     * Assigned once by getInstance when still null; nothing in this class reassigns or clears it
     * afterwards.
     */
    private static HCNetWorkUtils instance;

    public static HCNetWorkUtils getInstance() {
        // The first, unsynchronized null check skips the class lock once the instance exists; the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (HCNetWorkUtils.class) {
                if (instance == null) {
                    instance = new HCNetWorkUtils();
                }
            }
        }
        // Every caller, including the nested calls from createSavedAccountDialog and
        // createRandomAccount, receives this same object.
        return instance;
    }

    /**
     * 处理登录
     *
     * @param mActivity          当前Activity
     * @param username           用户名
     * @param password           密码
     * @param loginHandler       登录消息回调Handler
     * @param isRememberPassword 是否保存密码
     */
    public void doLogin(final Activity mActivity, final String username, final String password, final Handler loginHandler, final boolean isRememberPassword) {
        // Validation runs in the order network, username, password; the first failure shows its
        // toast and returns before any progress indicator is opened, so no cancelProgress is
        // needed on those paths. TextUtils.isEmpty treats null and an empty string alike, so both
        // count as missing input.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_hint_username"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_hint_password"));
            return;
        }
        // Opened here and closed by cancelProgress in this callback's onFinished; every early
        // return above happens before this line.
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        // Common parameters are copied in first, so the app_id, username and password put
        // afterwards replace any same-named entries that the common map contains.
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        params.put("username", username);
        params.put("password", password);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/login", params);
        // Sent as a POST; doRegisterAccount, doRegisterPhone and forgetForSetNewPwd also use POST,
        // while the remaining requests in this class use GET.
        SOHttpConnection.post(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            // Kept as a field of the callback object rather than a local variable; within this
            // callback it is written only by onSuccess.
            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    // Everything below reads element 1 of the unwrapped array as the payload JSON
                    // text; any exception from unwrapping, parsing or the HCUtils setters jumps to
                    // the catch, which toasts an error and sends no message to loginHandler.
                    String[] response = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", response.toString());
                    if (response.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(response[1]);
                        //保存登录返回用户模型
                        userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        // When parseObject gives back null for userentity, no user model is
                        // stored, yet the remaining fields are still read and
                        // HANDLER_LOGIN_SUCCESS is still sent.
                        if (userModel != null) {
                            userModel.setUsername(username);
                            //不保存密码时存空密码
                            userModel.setPassword(isRememberPassword ? password : "");
                            // For example, logging in as user abc with isRememberPassword false
                            // stores a model with username abc and an empty password, and
                            // saveUserEntityList is then asked to save the user entity list
                            // including that model.
                            HCUtils.setUserModel(userModel);
                            HCUtils.saveUserEntityList(mActivity);
                        }
                        //center解析保存
                        if (jsonObject.has("center")) {
                            // An empty or null list is ignored, so the menu list stored by an
                            // earlier login or registration is kept in that case.
                            List<BallMenuModel> ballMenuModeList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModeList != null && ballMenuModeList.size() > 0) {
                                HCUtils.setMenuModelList(ballMenuModeList);
                            }
                        }
                        //notification解析保存
                        if (jsonObject.has("notification")) {
                            // Whatever parseObject returns for the notification text replaces the
                            // previously stored announcement model, with no null or empty check.
                            AnnouncementModel announcementModel = JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class);
                            HCUtils.setAnnouncementModel(announcementModel);
                        }
                        //是否需要身份验证
                        if (jsonObject.has("need_identity")) {
                            // These four flags are copied as raw strings and only when their key
                            // is present; an absent key leaves the value from an earlier login or
                            // registration in HCUtils unchanged.
                            HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        //是否强制身份验证
                        if (jsonObject.has("force_identity")) {
                            HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        //手机是否需要绑定
                        if (jsonObject.has("needbind")) {
                            HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        //实名认证状态
                        if (jsonObject.has("identity_status")) {
                            HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        // 保存唯一设备id ，如果为空保存
                        String device_id = HCUtils.getDevice_id(mActivity);
                        // A device id already stored locally wins over the server's; for example,
                        // a stored value A with a response value B keeps A, and B is saved only
                        // when nothing was stored.
                        if (TextUtils.isEmpty(device_id)) {
                            if (jsonObject.has("device_id")) {
                                HCUtils.setDevice_id(mActivity, jsonObject.getStringDef("device_id"));
                            }
                        }
                        // Sent after all of the state above has been stored, so a receiver
                        // handling HANDLER_LOGIN_SUCCESS can read the new user model, menu list
                        // and flags from HCUtils.
                        loginHandler.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    // A server-reported error shows its own message; any other exception, such as
                    // a JSON parse failure, shows the generic hc_tip_server_error string instead.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport and status-code failures only toast a diagnostic message prefixed with
                // the method name; loginHandler is not notified on these paths.
                SOToastUtil.showShort("doLogin onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("doLogin onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 显示用户协议内容
     *
     * @param mActivity
     */
    public void showAgreementContent(final Activity mActivity) {
        // Unlike the other requests, the target address is not fixed: it is the protocol_content
        // value that networkObtainConfig fills from the config's agreement field, so a stored
        // ConfigModel is needed before this runs.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams(HCUtils.getConfigModel().getProtocol_content(), params);
        // The reply body is not unwrapped through SOJsonMapper here, so whatever the server
        // returns is used as content directly.
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The raw response text becomes the protocol dialog's content; an exception
                    // while building or showing the dialog is reported as a toast.
                    HCDialogUtils.getInstance().createProtocolDialog(mActivity, result).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "xp_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("showAgreementContent onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("showAgreementContent onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param mActivity    当前Activity
     * @param phone        电话
     * @param sendCodeHandler Handler
     */
    public void sendCode(final Activity mActivity, final String phone, final Handler sendCodeHandler) {
        // Unlike login and registration, the parameter map holds only app_id, platform and the
        // phone, without HCUtils.getCommonParams, and the phone is sent exactly as given,
        // untrimmed and unvalidated.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        // The second argument here is true, while every other progress call in this class passes
        // false.
        HCUtils.showProgress(mActivity, true, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", HCUtils.getAppID());
        params.put("platform", HCUtils.getPlatform());
        params.put("phone", phone);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/send_verifycode", params);
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", response.toString());
                    if (response.length != 0) {
                        // Element 0 of the unwrapped response is shown to the user as the
                        // confirmation text before the success message goes to the Handler.
                        SOToastUtil.showShort(response[0]);
                        sendCodeHandler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                    // Parse errors, transport errors and code errors all send
                    // HANDLER_SENDCODE_FAILURE, so the Handler can reset its sending state on any
                    // of these failures.
                    sendCodeHandler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_FAILURE);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("sendCode onHttpError: " + ex.getMessage());
                sendCodeHandler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_FAILURE);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("sendCode onCodeError: " + ex.getMessage());
                sendCodeHandler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_FAILURE);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 获取接口随机账号
     *
     * @param mActivity
     * @param hcRandomAccountCallback
     */
    public void createRandomAccount(final Activity mActivity, final HCRandomAccountCallback hcRandomAccountCallback) {
        // Fetches a server-generated anonymous account and delivers it to the
        // HCRandomAccountCallback instead of storing it on HCUtils; there is no connectivity check
        // before the request is sent.
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/anonymous_account", params);
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] jsonStr = SOJsonMapper.fromJson(result);
                    // A plain JSONObject is used here rather than HCJSONObject; a result array
                    // shorter than two elements or invalid JSON throws and is reported through
                    // onFailed.
                    JSONObject jsonObject = new JSONObject(jsonStr[1]);
                    // When either key is missing from the payload, neither onSuccess nor onFailed
                    // is called for this reply.
                    if (jsonObject.has("username") && jsonObject.has("password")) {
                        // Both ternaries yield the value's string form, with an empty string when
                        // it is empty, so the callback receives non-null strings; for example
                        // username u123 with an empty password arrives as u123 and an empty
                        // string.
                        String username = TextUtils.isEmpty(jsonObject.get("username").toString()) ? "" : jsonObject.get("username").toString();
                        String password = !TextUtils.isEmpty(jsonObject.get("password").toString()) ? jsonObject.get("password").toString() : "";
                        hcRandomAccountCallback.onSuccess(username, password);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                    // A server-reported error passes its own message to onFailed; any other
                    // exception passes the localized hc_tip_server_error text.
                    String error = e instanceof SOServertReturnErrorException ? e.getMessage() : SOCommonUtil.S(mActivity, "hc_tip_server_error");
                    hcRandomAccountCallback.onFailed(error);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport and code failures reach the caller through onFailed with a prefixed
                // diagnostic message instead of a toast.
                hcRandomAccountCallback.onFailed("createRandomAccount onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                hcRandomAccountCallback.onFailed("createRandomAccount onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 创建随机账号
     *
     * @param mActivity    当前Activity
     * @param loginHandler 登录消息回调Handler
     * @param dialog       需要关闭的dialog
     * @param usernameEdt  账号输入框
     * @param passwordEdt  密码输入框
     */
    public void createRandomAccount(final Activity mActivity, final Handler loginHandler,
                                    final Dialog dialog, final EditText usernameEdt, final EditText passwordEdt) {
        //先从顶部Ui界面判断网络情况
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            // Fetches a server account, puts the chosen credentials into the two input fields,
            // then either registers a locally generated account or logs in with the server one;
            // the branch is chosen in onFinished once the request has ended.
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        // Same anonymous-account request as the callback-based overload above, but the result is
        // parked on HCUtils for onFinished to use.
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/anonymous_account", params);
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String[] jsonStr = SOJsonMapper.fromJson(result);
                    JSONObject jsonObject = new JSONObject(jsonStr[1]);
                    if (jsonObject.has("username") && jsonObject.has("password")) {
                        String username = TextUtils.isEmpty(jsonObject.get("username").toString()) ? "" : jsonObject.get("username").toString();
                        String password = !TextUtils.isEmpty(jsonObject.get("password").toString()) ? jsonObject.get("password").toString() : "";
                        // Stored on HCUtils rather than used at once, because the decision in
                        // onFinished reads both values back from there.
                        HCUtils.setRandomAccount(username);
                        HCUtils.setRandomPassword(password);
                    }
                } catch (Exception e) {
                    // Clearing both values on any failure makes onFinished take the
                    // local-generation branch instead of reusing credentials left over from an
                    // earlier call.
                    HCUtils.setRandomAccount(null);
                    HCUtils.setRandomPassword(null);
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Same reset as the parse-failure path, so a transport error also ends in a
                // locally generated account.
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                // Same reset again for a status-code error.
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                // The account creation runs only while no saved user entity exists; with one or
                // more stored accounts the fields are cleared and the hc_one_key_hint text is
                // shown instead.
                if (HCUtils.getUserModelList().size() == 0) {
                    //如果接口随机账号生成失败，改用本地生成的账号注册
                    if (TextUtils.isEmpty(HCUtils.getRandomPassword()) || TextUtils.isEmpty(HCUtils.getRandomAccount())) {
                        // An empty or null value for either credential selects the local path: a
                        // prefix-based account is generated on the device, written into the fields
                        // and registered through doRegisterAccount, which shows its own success
                        // dialog.
                        String[] account = createRandomAccountFromLocal();
                        usernameEdt.setText(account[0]);
                        passwordEdt.setText(account[1]);
                        // doRegisterAccount still checks the account-protocol agreement flag, so
                        // without it this path stops at the hc_tip_agree_protocol toast after the
                        // fields have already been filled.
                        HCNetWorkUtils.getInstance().doRegisterAccount(mActivity, account[0], account[1], loginHandler, dialog);
                    } else {
                        //使用网络请求账号登录
                        usernameEdt.setText(HCUtils.getRandomAccount());
                        // With both server credentials present, the fields show them and
                        // createSavedAccountDialog logs in with the same values read back from
                        // HCUtils.
                        passwordEdt.setText(HCUtils.getRandomPassword());
                        createSavedAccountDialog(mActivity, loginHandler, dialog);
                    }
                } else {
                    // Both fields are emptied so no stale credentials remain visible after the
                    // hint.
                    SOToastUtil.showShort(mActivity.getString(SOCommonUtil.getRes4Str(mActivity, "hc_one_key_hint")));
                    usernameEdt.setText("");
                    passwordEdt.setText("");
                }
            }
        });
    }

    /**
     * Saves an image of the server-issued credentials through PicUtils, then shows a
     * non-cancelable HCDialog whose button performs the login, so the login waits until the user
     * confirms.
     */
    private void createSavedAccountDialog(Activity mActivity, Handler loginHandler, Dialog dialog) {
        Log.d("HCSDK >>>>", "使用网络请求账号登录 ");
        //保存到个人相册
        try {
            // A capture failure is logged and printed and does not stop the dialog from appearing.
            PicUtils.getInstance().screenCapture(mActivity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword());
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "保存网络请求的随机账号发生错误"+e.getMessage());
            e.printStackTrace();
        }
        HCDialog.Builder builder = new HCDialog.Builder(mActivity);
        // setCancelable(false) keeps the dialog up until its button is pressed, so the login below
        // cannot be skipped by dismissing it.
        builder.setTitle("注册成功")
                .setMessage("账号密码已保存至个人相册，请注意保管")
                .setCancel(SOCommonUtil.S(mActivity, "hc_confirm"))
                .setCancelable(false);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Logs in with isRememberPassword true, so the generated password is kept on the
                // stored user model; then this dialog closes and the caller's dialog is closed too
                // when it is non-null and still showing.
                HCNetWorkUtils.getInstance().doLogin(mActivity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword(), loginHandler, true);
                dialogInterface.dismiss();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Shown immediately from the caller's onFinished, after cancelProgress has run there.
        builder.create().show();
    }

    /**
     * 随机生成账号和密码
     *
     * @return
     */
    public String[] createRandomAccountFromLocal() {
        // An empty or null randname_prefix from the stored config falls back to h; for example a
        // blank prefix means creatRandomAccount receives h.
        String prefix = HCUtils.getConfigModel().getRandname_prefix();
        // Callers read the returned array as element 0 for the username and element 1 for the
        // password.
        String randomResult[] = SOStringUtil.creatRandomAccount(TextUtils.isEmpty(prefix)?"h":prefix);
        Log.d("HCSDK >>>>","本地生成随机账号 "+randomResult[0]);
        return randomResult;
    }

    /**
     * 忘记密码
     *
     * @param dialog
     * @param mActivity
     * @param phone
     * @param verifyCode
     * @param password
     * @param handler
     */
    public void forgetForSetNewPwd(final Dialog dialog, final Activity mActivity, final String phone, final String verifyCode, final String password, final Handler handler) {
        // Resets a password by phone and verification code; the phone is trimmed before sending
        // while the code and new password are sent exactly as given, and phone must be non-null
        // because trim is called on it.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        params.put("verify_code", verifyCode);
        params.put("phone", phone.trim());
        params.put("newpwd", password);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/forgot_modifypwd", params);
        // Sent as a POST with the common parameters, app_id, the code, the trimmed phone and the
        // new password under newpwd.
        SOHttpConnection.post(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    //服务端返回错误时抛出异常
                    SOJsonMapper.fromJson(result);
                    // The full reply, not the unwrapped payload, is parsed here so errcode can be
                    // read directly; a reply without errcode makes getInt throw and ends in the
                    // generic error toast.
                    JSONObject jsonObject = new JSONObject(result);
                    SOLogUtil.i("HCSDK >>>>", jsonObject.toString());
                    int errcode = jsonObject.getInt("errcode");
                    // Only errcode 0 leads to the success dialog; any other code that got past
                    // fromJson ends with nothing shown apart from the progress indicator closing.
                    if(errcode == 0){
                        //保存到个人相册
                        try {
                            // The phone number is passed as the account name for the saved image,
                            // with the new password; a failure here is printed and the dialog
                            // still appears.
                            PicUtils.getInstance().screenCapture(mActivity, phone, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Non-cancelable like the other success dialogs, so the follow-up login
                        // dialog opens only through the button.
                        HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                        builder.setTitle("修改密码成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(mActivity, "hc_confirm"))
                                .setCancelable(false);
                        builder.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On confirm the forgot-password dialog is closed first, then a
                                // new login dialog is built with the same Handler and the phone
                                // number and shown, and finally this success dialog is dismissed.
                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                HCDialogUtils.getInstance().createLoginDialog(mActivity, handler, phone).show();
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("forgetForSetNewPwd onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("forgetForSetNewPwd onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 账号注册
     *
     * @param mActivity    当前Activity
     * @param username     账号
     * @param password     密码
     * @param loginHandler 登录消息回调Handler
     * @param dialog       需要关闭的dialog
     */
    public void doRegisterAccount(final Activity mActivity, final String username, final String password,
                                  final Handler loginHandler, final Dialog dialog) {
        // Registers a username and password account; no empty-field check happens here, unlike
        // doLogin, so the caller is responsible for validating the input.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        // Registration requires the account-protocol agreement flag from HCUtils; without it a
        // hc_tip_agree_protocol toast is shown and no request is made.
        if (!HCUtils.getIsAccountProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_agree_protocol"));
            return;
        }
        // Opened only after both guards pass, and closed in onFinished.
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        params.put("username", username);
        params.put("password", password);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/register", params);
        SOHttpConnection.post(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", response.toString());
                    if (response.length != 0) {
                        // The reply is handled in the same shape as doLogin's: element 1 is parsed
                        // with HCJSONObject and its fields are copied into HCUtils.
                        HCJSONObject jsonObject = new HCJSONObject(response[1]);
                        //保存登录返回用户模型
                        userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        if (userModel != null) {
                            userModel.setUsername(username);
                            // The password is always kept on the stored model here, unlike doLogin
                            // where isRememberPassword can blank it.
                            userModel.setPassword(password);
                            HCUtils.setUserModel(userModel);
                            HCUtils.saveUserEntityList(mActivity);
                        }
                        //center解析保存
                        if (jsonObject.has("center")) {
                            // The menu, notification, identity flags and device id below are
                            // handled exactly as in doLogin, so a change to that response handling
                            // has to be repeated in doLogin and doRegisterPhone as well.
                            List<BallMenuModel> ballMenuModeList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModeList != null && !ballMenuModeList.isEmpty()) {
                                HCUtils.setMenuModelList(ballMenuModeList);
                            }
                        }
                        //notification解析保存
                        if (jsonObject.has("notification")) {
                            AnnouncementModel announcementModel = JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class);
                            HCUtils.setAnnouncementModel(announcementModel);
                        }
                        //是否需要身份验证
                        if (jsonObject.has("need_identity")) {
                            HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        //是否强制身份验证
                        if (jsonObject.has("force_identity")) {
                            HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        //手机是否需要绑定
                        if (jsonObject.has("needbind")) {
                            HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        //实名认证状态
                        if (jsonObject.has("identity_status")) {
                            HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        // 保存唯一设备id ，如果为空保存
                        String device_id = HCUtils.getDevice_id(mActivity);
                        // The stored device id again takes precedence; the server value is saved
                        // only when no id is stored.
                        if (TextUtils.isEmpty(device_id)) {
                            if (jsonObject.has("device_id")) {
                                HCUtils.setDevice_id(mActivity, jsonObject.getStringDef("device_id"));
                            }
                        }

                        //保存到个人相册，失败时忽略
                        try {
                            // Any capture failure is swallowed without logging, so the success
                            // dialog is still shown.
                            PicUtils.getInstance().screenCapture(mActivity, username, password);
                        } catch (Exception e) {
                        }
                        HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                        builder.setTitle("注册成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(mActivity, "hc_confirm"))
                                .setCancelable(false);
                        builder.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // HANDLER_LOGIN_SUCCESS waits for the user's confirmation, whereas
                                // doLogin sends it as soon as the response is stored; the caller's
                                // dialog is dismissed without a null check, so callers pass a
                                // non-null dialog.
                                loginHandler.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
                                dialogInterface.dismiss();
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    // A server-reported error shows its own message, anything else the generic
                    // server error text; no Handler message is sent from this path.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("doRegisterAccount onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("doRegisterAccount onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 手机注册
     *
     * @param mActivity    当前Activity
     * @param phone        电话
     * @param verifyCode   验证码
     * @param password     密码
     * @param loginHandler 登录消息回调Handler
     * @param dialog       需要关闭的dialog
     */
    public void doRegisterPhone(final Activity mActivity, final String phone, final String verifyCode,
                                final String password, final Handler loginHandler, final Dialog dialog) {
        // Registers by phone, guarded by the phone-protocol agreement flag, which is separate from
        // the account flag used by doRegisterAccount; verify_code, phone and password are sent
        // untrimmed.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        if (!HCUtils.getIsPhoneProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_agree_protocol"));
            return;
        }
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        params.put("verify_code", verifyCode);
        params.put("phone", phone);
        params.put("password", password);
        // POST with the common parameters, app_id, the code, the phone and the password.
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/phone_register", params);
        SOHttpConnection.post(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            UserModel userModel;
            @Override
            public void onSuccess(String result) {
                try {
                    String[] response = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", response.toString());
                    if (response.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(response[1]);
                        //保存登录返回用户模型
                        userModel = JSON.parseObject(jsonObject.getStringDef("userentity"), UserModel.class);
                        if (userModel != null) {
                            // The phone number is stored as the model's username, and the password
                            // is kept whatever the caller's remember setting.
                            userModel.setUsername(phone);
                            userModel.setPassword(password);
                            HCUtils.setUserModel(userModel);
                            HCUtils.saveUserEntityList(mActivity);
                        }
                        //center解析保存
                        if (jsonObject.has("center")) {
                            // Same response handling as doLogin and doRegisterAccount from here
                            // down to the device id.
                            List<BallMenuModel> ballMenuModeList = JSON.parseArray(jsonObject.getStringDef("center"), BallMenuModel.class);
                            if (ballMenuModeList != null && !ballMenuModeList.isEmpty()) {
                                HCUtils.setMenuModelList(ballMenuModeList);
                            }
                        }
                        //notification解析保存
                        if (jsonObject.has("notification")) {
                            AnnouncementModel announcementModel = JSON.parseObject(jsonObject.getStringDef("notification"), AnnouncementModel.class);
                            HCUtils.setAnnouncementModel(announcementModel);
                        }
                        //是否需要身份验证
                        if (jsonObject.has("need_identity")) {
                            HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));
                        }
                        //是否强制身份验证
                        if (jsonObject.has("force_identity")) {
                            HCUtils.setForceIdentity(jsonObject.getStringDef("force_identity"));
                        }
                        //手机是否需要绑定
                        if (jsonObject.has("needbind")) {
                            HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));
                        }
                        //实名认证状态
                        if (jsonObject.has("identity_status")) {
                            HCUtils.setIdentityStatus(jsonObject.getStringDef("identity_status"));
                        }
                        // 保存唯一设备id ，如果为空保存
                        String device_id = HCUtils.getDevice_id(mActivity);
                        if (TextUtils.isEmpty(device_id)) {
                            if (jsonObject.has("device_id")) {
                                HCUtils.setDevice_id(mActivity, jsonObject.getStringDef("device_id"));
                            }
                        }

                        //保存到个人相册
                        try {
                            // The phone and password go into the saved image; a failure is printed
                            // and the dialog is still shown.
                            PicUtils.getInstance().screenCapture(mActivity, phone, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                        builder.setTitle("注册成功")
                                .setMessage("账号密码已保存至个人相册，请注意保管")
                                .setCancel(SOCommonUtil.S(mActivity, "hc_confirm"))
                                .setCancelable(false);
                        builder.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // As in doRegisterAccount, the login success message waits for the
                                // confirm click, but here the caller's dialog is closed only when
                                // it is non-null and still showing.
                                loginHandler.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
                                dialogInterface.dismiss();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("doRegisterPhone onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("doRegisterPhone onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 验证实名
     *
     * @param mActivity 当前Activity
     * @param realname  真实姓名
     * @param idcard    身份证号
     * @param handler   登录消息回调Handler
     * @param dialog    需要关闭的dialog
     */
    public void bindIdentity(final Activity mActivity, final String realname, final String idcard, final Handler handler, final Dialog dialog) {
        // Submits a real name and ID number; the real name and number are sent untrimmed, and the
        // parameters are built without HCUtils.getCommonParams.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", HCUtils.getAppID());
        params.put("platform", HCUtils.getPlatform());
        // The stored access token from HCUtils identifies the user here in place of the common
        // parameters.
        params.put("accesstoken", HCUtils.getAccesstoken());
        params.put("real_name", realname);
        params.put("identity_no", idcard);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/identity", params);
        // GET request; the success path needs only a non-empty result array, nothing from the
        // payload is read.
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        // The caller's dialog is closed before the Handler receives
                        // HANDLER_USERCALLBACK_SUCCESS, and it is used without a null check, so
                        // dialog must be non-null.
                        dialog.dismiss();
                        handler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
                    }
                } catch (Exception e) {
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("bindIdentity onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("bindIdentity onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 绑定手机
     *
     * @param mActivity  当前Activity
     * @param phone      电话
     * @param verifyCode 验证码
     * @param handler    登录消息回调Handler
     * @param dialog     需要关闭的dialog
     */
    public void bindPhone(final Activity mActivity, final String phone, final String verifyCode, final Handler handler, final Dialog dialog) {
        // Binds a phone to the current user with the same access-token parameter set as
        // bindIdentity; phone and verifyCode are trimmed, so both must be non-null.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(mActivity, false, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", HCUtils.getAppID());
        params.put("platform", HCUtils.getPlatform());
        params.put("accesstoken", HCUtils.getAccesstoken());
        // Only the request copies are trimmed; the untrimmed phone argument is the one written to
        // the user model on success.
        params.put("phone", phone.trim());
        params.put("verify_code", verifyCode.trim());
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/user/bind_phone", params);
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    SOLogUtil.i("HCSDK >>>>", response.toString());
                    // On a non-empty reply the phone is set on the model returned by
                    // HCUtils.getUserModel, with no saveUserEntityList call here, then the dialog
                    // closes and HANDLER_USERCALLBACK_SUCCESS is sent.
                    if (response.length != 0) {
                        //将绑定手机号码保存
                        HCUtils.getUserModel().setPhone(phone);
                        dialog.dismiss();
                        handler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.i("HCSDK >>>>", e.toString());
                    // Server-reported errors show their own text, other exceptions the generic
                    // message; the dialog stays open so the user can retry.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("bindPhone onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("bindPhone onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }


    /**
     * 获取服务器配置
     *
     * @param mActivity
     * @param handler
     */
    public void networkObtainConfig(final Activity mActivity, final Handler handler) {
        // When offline the method returns before any request, so the handler gets no
        // CHECKCONFIGDATA_FINISH message on that path; no progress indicator is opened by this
        // method.
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_network"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        // GET with common parameters and app_id; the reply carries every remote setting read
        // below.
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/app/config", params);

        // The handler, when non-null, is notified from onFinished rather than from onSuccess, so
        // parse failures and transport errors reach it the same way as success.
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                HCUtils.cancelProgress();
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(response[1]);
                        // A fresh ConfigModel is filled field by field and handed to HCUtils only
                        // at the end, so any exception escaping to the outer catch leaves the
                        // previously stored config in place.
                        ConfigModel configModel = new ConfigModel();
                        //设置配置
                        configModel.setPassword_url(jsonObject.getStringDef("password_url"));
                        configModel.setAgreement_url(jsonObject.getStringDef("agreement_url"));
                        configModel.setAgreement(jsonObject.getStringDef("agreement"));
                        configModel.setPay_url(jsonObject.getStringDef("pay_url"));
                        // use_randname and randname_prefix are kept as strings;
                        // createRandomAccountFromLocal later reads the prefix with an h fallback.
                        configModel.setUse_randname(jsonObject.getStringDef("use_randname"));
                        configModel.setRandname_prefix(jsonObject.getStringDef("randname_prefix"));
                        configModel.setBroadcast(jsonObject.getStringDef("broadcast"));
                        configModel.setHeartbeat_url(jsonObject.getStringDef("heartbeat_url"));
                        // Any exception from this integer read or the show_off_url one goes to the
                        // outer catch, so none of the config assembled so far is stored.
                        configModel.setStatusInterval(jsonObject.getInt("status_interval"));
                        configModel.setService_url(jsonObject.getStringDef("service_url"));
                        // suggest_url and help_url go through getCompareStringDef with their show_
                        // flag keys and the value 1, instead of being copied directly like the
                        // other URLs.
                        configModel.setSuggest_url(jsonObject.getCompareStringDef("show_suggest", "suggest_url", "1"));
                        configModel.setHelp_url(jsonObject.getCompareStringDef("show_help", "help_url", "1"));
                        configModel.setSwitchThird(jsonObject.getStringDef("switch_third"));
                        // protocol_content is filled from the same agreement key as setAgreement;
                        // showAgreementContent uses it as its request address.
                        configModel.setProtocol_content(jsonObject.getStringDef("agreement"));
                        configModel.setBefore_service_url(jsonObject.getStringDef("before_service_url"));
                        configModel.setBefore_service_web_url(jsonObject.getStringDef("before_service_web_url"));
                        configModel.setOff_url(jsonObject.getStringDef("off_url"));
                        configModel.setShow_off_url(jsonObject.getInt("show_off_url"));
                        // Only the exact string 0 turns third-party use off; nothing in this
                        // method sets HCUtils.isUseThirdSDK back to true.
                        if(!TextUtils.isEmpty(configModel.getSwitchThird()) && "0".equals(configModel.getSwitchThird())){
                            HCUtils.isUseThirdSDK = false;
                        }
                        // An empty or absent quit_config stores a null QuitModel; otherwise its
                        // image and url fields are read into a new one.
                        String quit_config = jsonObject.getStringDef("quit_config");
                        if (!TextUtils.isEmpty(quit_config)) {
                            HCJSONObject quit_config_jsonObject = new HCJSONObject(quit_config);
                            configModel.setQuitModel(new QuitModel(quit_config_jsonObject.getStringDef("image"), quit_config_jsonObject.getStringDef("url")));
                        } else {
                            configModel.setQuitModel(null);
                        }
                        //login_way
                        if (jsonObject.has("login_way")) {
                            // login_way, third_config and query2report_web_order each have their
                            // own try, so a malformed section is logged and skipped while the rest
                            // of the config is still saved.
                            try {
                                configModel.setLogin_way(jsonObject.getJSONObject("login_way"));
                            } catch (Exception e) {
                                Log.d("HCSDK >>>>","loginWay Exception: "+e.getMessage());
                            }

                        }

                        //third_config
                        if (jsonObject.has("third_config")) {
                            try {
                                // The provider entries below are each parsed into their own model
                                // and set only when their key is present.
                                JSONObject third_config = jsonObject.getJSONObject("third_config");
                                if (third_config != null) {
                                    if (third_config.has("adMob")) {
                                        AdMobModel adMobModel = JSON.parseObject(third_config.getString("adMob"), AdMobModel.class);
                                        Log.d("HCSDK >>>>","adMobModel: "+adMobModel.toString());
                                        configModel.setAdMob(adMobModel);
                                    }
                                    if (third_config.has("audiencenetwork")) {
                                        AudienceNetworkModel audienceNetworkModel = JSON.parseObject(third_config.getString("audiencenetwork"), AudienceNetworkModel.class);
                                        Log.d("HCSDK >>>>","audienceNetworkModel: "+audienceNetworkModel.toString());
                                        configModel.setAudienceNetworkModel(audienceNetworkModel);
                                    }
                                    if (third_config.has("ironSource")) {
                                        IronSourceModel ironSourceModel = JSON.parseObject(third_config.getString("ironSource"), IronSourceModel.class);
                                        Log.d("HCSDK >>>>","ironSource: "+ironSourceModel.toString());
                                        configModel.setIronSourceModel(ironSourceModel);
                                    }
                                    //third_login_sort
                                    if (third_config.has("third_login_sort")) {
                                        // third_login_sort is parsed as a list of strings and
                                        // stored as the login way sequence.
                                        List<String> third_login_sort = JSON.parseArray(third_config.getString("third_login_sort"), String.class);
                                        configModel.setLoginWaySeq(third_login_sort);
                                    }
                                    if(third_config.has("auto_guest_login")){
                                        // Any integer other than 1 turns automatic guest login
                                        // off, so 0 and 2 both store false; an absent key leaves
                                        // the earlier HCUtils value.
                                        int auto_guest_login = third_config.getInt("auto_guest_login");
                                        HCUtils.setIsAutoGuestLogin(auto_guest_login == 1);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("HCSDK >>>>","third_config Exception: "+e.getMessage());
                            }
                        }
                        //query2report_web_order
                        if(jsonObject.has("query2report_web_order")){
                            try {
                                JSONObject query2report_web_order = jsonObject.getJSONObject("query2report_web_order");
                                if(query2report_web_order != null){
                                    // All three fields are required: a missing query_url,
                                    // report_url or query_interval makes the org.json getter throw
                                    // inside this try, so no WebOrderModel is set and only a log
                                    // line records it.
                                    String query_url =  query2report_web_order.getString("query_url");
                                    String report_url =  query2report_web_order.getString("report_url");
                                    long query_interval =  query2report_web_order.getLong("query_interval");
                                    WebOrderModel webOrderModel = new WebOrderModel();
                                    webOrderModel.setQuery_url(query_url);
                                    webOrderModel.setReport_url(report_url);
                                    webOrderModel.setQuery_interval(query_interval);
                                    configModel.setQuery2report_web_order(webOrderModel);
                                }
                            }catch (Exception e){
                                Log.d("HCSDK >>>>","no query_web_order");
                            }
                        }
                        //保存配置
                        HCUtils.setConfigModel(configModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HCSDK >>>>","networkObtainConfig Exception: "+e.toString());
                    // A server-reported error shows its own message and anything else the generic
                    // text; the previously stored config is kept.
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // Transport and code errors are only logged, without a toast; the handler
                // notification is left to onFinished.
                Log.d("HCSDK >>>>","networkObtainConfig onHttpError: "+ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.d("HCSDK >>>>", "networkObtainConfig onCodeError: "+ex.getMessage());

            }

            @Override
            public void onFinished() {

                // A null handler is accepted here, unlike upgrade, which uses its handler without
                // a check.
                if(handler != null ){
                    handler.sendEmptyMessage(HandlerConfig.CHECKCONFIGDATA_FINISH);
                }
            }
        });
    }

    /**
     * 请求版本更新
     *
     * @param mActivity
     * @param handler
     */
    public void upgrade(final Activity mActivity, final Handler handler) {
        // Checks for a newer version without a connectivity check or progress indicator; every
        // outcome is reported to the handler as a HandlerConfig code, so handler must be non-null.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(HCUtils.getCommonParams(mActivity));
        params.put("app_id", HCUtils.getAppID());
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/app/upgrade", params);

        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    if (response.length != 0) {
                        HCJSONObject jsonObject = new HCJSONObject(response[1]);
                        String title = jsonObject.getStringDef("title");
                        String description = jsonObject.getStringDef("description");
                        String downloadUrl = jsonObject.getStringDef("downloadUrl");
                        UpgradeModel upgradeModel = new UpgradeModel(title, description, downloadUrl);
                        // A non-empty downloadUrl means an update is offered and the UpgradeModel
                        // travels in message.obj with UPGRADE_SUCCESS; an empty or missing one
                        // sends UPGRADE_NORMAL with no payload.
                        if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {
                            Message message = new Message();
                            message.obj = upgradeModel;
                            message.what = HandlerConfig.UPGRADE_SUCCESS;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(HandlerConfig.UPGRADE_NORMAL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                    }
                    // Parse and server errors toast and also send UPGRADE_FAILURE, the same code
                    // the transport and code error paths below send.
                    handler.sendEmptyMessage(HandlerConfig.UPGRADE_FAILURE);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.d("HCSDK >>>>", "onHttpError() " + ex.getMessage());
                handler.sendEmptyMessage(HandlerConfig.UPGRADE_FAILURE);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOLogUtil.d("HCSDK >>>>", "onCodeError() " + ex.getMessage());
                handler.sendEmptyMessage(HandlerConfig.UPGRADE_FAILURE);

            }

            // Nothing to clean up here, since no progress indicator was opened.
            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 请求生成订单
     *
     * @param params
     */
    public static void makePayOrder(final HashMap<String, String> params) {
        // Static so it can be called without the instance; it works against HCUtils.getActivity()
        // rather than a passed Activity and sends the caller's params as given, without adding
        // common parameters or app_id.
        HCUtils.showProgress(HCUtils.getActivity(), false, 0);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/h5pay/make_order", params);

        SOHttpConnection.get(HCUtils.getActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    // The payload is rejected when empty or the literal text null, so such a reply
                    // does nothing beyond closing the progress indicator in onFinished.
                    if (response.length != 0 && !TextUtils.isEmpty(response[1]) && !"null".equals(response[1])) {
                        HCJSONObject jsonObject = new HCJSONObject(response[1]);
                        // Without out_trade_no no screen opens and no message is shown.
                        if (jsonObject.has("out_trade_no")) {
                            String out_trade_no = jsonObject.getString("out_trade_no");
                            Intent intent = new Intent(HCUtils.getActivity(), BPActivity.class);
                            // BPActivity receives the configured pay_url, the server's
                            // out_trade_no and the original params map, which travels as a
                            // Serializable extra because HashMap implements Serializable.
                            intent.putExtra("url", HCUtils.getConfigModel().getPay_url());
                            intent.putExtra("out_trade_no",out_trade_no);
                            intent.putExtra("paramsMap",params);
                            HCUtils.getActivity().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString());
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(HCUtils.getActivity(), "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOToastUtil.showShort("makePayOrder onHttpError: " + ex.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                SOToastUtil.showShort("makePayOrder onCodeError: " + ex.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 查订单
     *
     * @param isCallBack
     */
    public void queryPayOrder(final String out_trade_no, final boolean isCallBack) {
        // Sends only out_trade_no, with no common parameters and no progress indicator; isCallBack
        // decides whether HCCallback hears the result, while on success the inside callback and
        // the queue removal run either way.
        Log.d("HCSDK >>>>","queryPayOrder()");
        HashMap<String, String> params = new HashMap<>();
        params.put("out_trade_no", out_trade_no);
        SORequestParams requestParams = new SORequestParams("https://sdk.example/v1/h5pay/query_order", params);
        SOHttpConnection.get(HCUtils.getActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String response[] = SOJsonMapper.fromJson(result);
                    // A result array shorter than two elements or invalid JSON throws and is
                    // treated as a payment failure in the catch.
                    JSONObject jsonObject = new JSONObject(response[1]);
                    if (jsonObject.has("status")) {
                        // A status of 2 or more leads to the success calls; for example status 1
                        // reports hc_pay_failure when isCallBack is true, while status 2 or 3
                        // builds a PayReportModel from the whole payload.
                        if (jsonObject.getInt("status") >= 2) {
                            //构建付费模型
                            PayReportModel paymodel = JSON.parseObject(jsonObject.toString(), PayReportModel.class);
                            // Set from the request argument so the report carries the queried
                            // order number whatever the payload contains.
                            paymodel.setOutTradeNO(out_trade_no);
                            //通知支付成功
                            HCUtils.getHCInsideCallback().paySuccess(paymodel);
                            // Removal from the send queue comes after both callbacks, so an
                            // exception thrown by either lands in the catch and leaves the order
                            // number queued.
                            if (isCallBack) {
                                HCUtils.getHCCallback().paySuccess();
                            }
                            //移除发送队列
                            HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), out_trade_no);
                        } else {
                            // With isCallBack false, an unpaid status, a missing status key, an
                            // exception or a transport error all end without any callback.
                            if (isCallBack) {
                                HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                            }
                        }
                    } else {
                        if (isCallBack) {
                            HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one from the success callbacks above, is reported
                    // as hc_pay_failure when isCallBack is true.
                    if (isCallBack) {
                        HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                    }
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                Log.d("HCSDK >>>>","queryPayOrder onHttpError:" +ex.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                }

            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException ex) {
                Log.d("HCSDK >>>>","queryPayOrder onCodeError:" +ex.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure(SOCommonUtil.getRes4LocaleStr(HCUtils.getActivity(), "hc_pay_failure"));
                }
            }

            @Override
            public void onFinished() {
                // Only logs; this method opened no progress indicator to close.
                Log.d("HCSDK >>>>","queryPayOrder onFinished");
            }
        });
    }
}
