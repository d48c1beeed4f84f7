/*
 * Lazily creates and caches, on one shared instance, the account dialogs: login, register,
 * forgot-password, protocol, identity binding and phone binding, plus the anti-addiction and exit
 * prompts. Most create methods build a dialog once and return the cached one afterwards, so the
 * Activity and Handler captured at build time stay in its listeners until releaseDialog clears the
 * cache. Listeners send button actions to HCNetWorkUtils requests or as Handler messages, or open
 * other dialogs of this class, so login, register and forgot-password can lead to one another.
 * mActivity is shared state: most builders overwrite it, and many listeners read it at click time.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;

import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCForgetDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCProtocolDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Dialog创建工具类
 */
public class HCDialogUtils {

    /**
     * Every builder method and createForgetPwdDialog overwrite this field. Listeners that read it
     * at click time therefore act on the Activity passed in most recently, which may not be the
     * one their dialog was built for. Example: build login with Activity A, then bind phone with
     * B; pressing forgot-password in login then opens that dialog on B.
     */
    private Activity mActivity;
    private static HCDialogUtils instance = null;
    private HCLoginDialog hcLoginDialog;
    /**
     * Kept next to the dialog so a later createLoginDialog can refill the username without a
     * rebuild. It is set on the same path as hcLoginDialog, so it is non-null whenever that dialog
     * is.
     */
    private HCLoginDialog.Builder hcLoginBuilder;
    private HCRegisterDialog hcRegisterDialog;
    /**
     * Kept so a later createRegisterAccount can switch the register type on the existing dialog
     * rather than build a new one.
     */
    private HCRegisterDialog.Builder hcRegisterBuilder;
    private HCForgetDialog hcForgetDialog;
    private HCProtocolDialog protocolDialog;
    private HCBindIdentityDialog hcBindIdentityDialog;
    private HCBindPhoneDialog hcBindPhoneDialog;
    private HCDialog antiAddictionDialog;
    private HCDialog mExitDialog;

    public static HCDialogUtils getInstance() {
        if (instance == null) {
            synchronized (HCDialogUtils.class) {//当两个线程同时运行到if (instance == null)则这层还是判断为null值,就会产生线程不安全问题。
                if (instance == null) {
                    instance = new HCDialogUtils();
                }
            }
        }
        return instance;
    }

//--------------------------------------------账号登录相关--------------------------------------------

    public synchronized HCLoginDialog createLoginDialog(final Activity activity, final Handler loginHandler, String username) {
        // A cached dialog keeps the Activity and handler from its first build. On later calls
        // activity and loginHandler are ignored; only username is passed on, to
        // obtainLastUserInfo. The listeners that reopen login pass null here.
        if (hcLoginDialog == null) {
            HCLoginDialog.Builder builder = createLoginDialogBuilder(activity, loginHandler);
            hcLoginDialog = builder.create();
        } else {
            hcLoginBuilder.obtainLastUserInfo(username);
        }
        return hcLoginDialog;
    }

    /**
     * login sends the credentials and the remember flag to HCNetWorkUtils.doLogin with
     * loginHandler. register and forgetPwd open those dialogs through mActivity. oneKeyRegister
     * opens the register dialog with type "Register_account" on the Activity captured here, with
     * no finishing check.
     */
    private HCLoginDialog.Builder createLoginDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        hcLoginBuilder = new HCLoginDialog.Builder(mActivity);
        hcLoginBuilder.setOnLoginDialogClickListener(new HCLoginDialog.OnLoginDialogClickListener() {
            @Override
            public void login(Dialog dialog, String username, String password, boolean isRememberPassword) {
                HCNetWorkUtils.getInstance().doLogin(mActivity, username, password, loginHandler, isRememberPassword);
            }

            @Override
            public void register(String registerType) {
                // Skips showing when mActivity is finishing, because a dialog cannot be attached
                // to a window that is going away.
                if (!mActivity.isFinishing()) {
                    HCDialogUtils.getInstance().createRegisterAccount(mActivity, registerType, loginHandler).show();
                }
            }

            @Override
            public void forgetPwd() {
                if (!mActivity.isFinishing()) {
                    HCDialogUtils.getInstance().createForgetPwdDialog(mActivity, loginHandler).show();
                }
            }

            @Override
            public void oneKeyRegister(Dialog dialog, EditText usernameEdt, EditText passwordEdt) {
                HCDialogUtils.this.createRegisterAccount(activity, "Register_account", loginHandler).show();
            }
        });
        return hcLoginBuilder;
    }

//--------------------------------------------注册相关--------------------------------------------

    public synchronized HCRegisterDialog createRegisterAccount(Activity activity, String registerType, Handler loginHandler) {
        // On a first build the builder gets registerType with the flag false; on reuse it gets it
        // with true. The flag's effect lies inside the builder. The activity and loginHandler of a
        // reuse call are ignored.
        if (hcRegisterDialog == null) {
            HCRegisterDialog.Builder builder = createRegisterDialogBuilder(activity, registerType, loginHandler);
            hcRegisterDialog = builder.create();
        } else {
            hcRegisterBuilder.setRegisterType(registerType, true);
        }
        return hcRegisterDialog;
    }

    /**
     * registerAccount and registerPhone pass the dialog to HCNetWorkUtils along with the form
     * values. registerAccount uses the Activity captured here, while the other callbacks read
     * mActivity at click time. sendCode forwards the handler that the dialog supplies, not
     * loginHandler.
     */
    private synchronized HCRegisterDialog.Builder createRegisterDialogBuilder(final Activity activity, final String register_type, final Handler loginHandler) {
        mActivity = activity;
        hcRegisterBuilder = new HCRegisterDialog.Builder(activity);
        hcRegisterBuilder.setRegisterType(register_type, false);
        hcRegisterBuilder.setOnRegisterDialogClickListener(new HCRegisterDialog.OnRegisterDialogClickListener() {
            @Override
            public void registerAccount(Dialog dialog, String username, String password) {
                HCNetWorkUtils.getInstance().doRegisterAccount(activity, username, password, loginHandler, dialog);//注册账号
            }

            @Override
            public void registerPhone(Dialog dialog, String phone, String code, String password) {
                HCNetWorkUtils.getInstance().doRegisterPhone(mActivity, phone, code, password, loginHandler, dialog);//注册手机号
            }

            @Override
            public void haveAccount() {
                if (!mActivity.isFinishing()) {
                    HCDialogUtils.getInstance().createLoginDialog(mActivity, loginHandler, null).show();
                }

            }

            @Override
            public void sendCode(Dialog dialog, String phone, Handler handler) {
                HCNetWorkUtils.getInstance().sendCode(mActivity, phone, handler);
            }

            @Override
            public void showProtocol() {
                HCNetWorkUtils.getInstance().showAgreementContent(mActivity);
            }
        });
        return hcRegisterBuilder;
    }

//--------------------------------------------协议相关--------------------------------------------

    /**
     * 创建协议内容提示框
     */
    public synchronized HCProtocolDialog createProtocolDialog(Activity mActivity, String content) {
        // content is read only on the first call. Later calls return the dialog with the first
        // text.
        if (protocolDialog == null) {
            HCProtocolDialog.DiaLogBuilder builder = createProtocolBuilder(mActivity, content);
            protocolDialog = builder.create();
        }
        return protocolDialog;
    }

    /**
     * Sets only the message and non-cancelable. The Activity given is the one from the first call
     * after the last release.
     */
    private HCProtocolDialog.DiaLogBuilder createProtocolBuilder(Activity mActivity, String content) {
        HCProtocolDialog.DiaLogBuilder builder = new HCProtocolDialog.DiaLogBuilder(mActivity);
        builder.setMessage(content);
        builder.setCancelable(false);
        return builder;
    }

//--------------------------------------------忘记密码相关弹出框--------------------------------------------

    public synchronized HCForgetDialog createForgetPwdDialog(final Activity mActivity, final Handler loginHandler) {
        // Runs on every call, even when the cached dialog is returned, so the forgot-password
        // listeners act on the latest Activity passed in. They still use the loginHandler from the
        // first build.
        this.mActivity = mActivity;
        if (hcForgetDialog == null) {
            //创建忘记密码输入框
            hcForgetDialog = new HCForgetDialog(mActivity, new HCForgetDialog.onForgetPwdDialogListener() {
                @Override
                public void onLoginDialog() {
                    if (!HCDialogUtils.this.mActivity.isFinishing()) {
                        HCDialogUtils.getInstance().createLoginDialog(HCDialogUtils.this.mActivity, loginHandler, null).show();
                    }
                }

                @Override
                public void onSendCode(String phone, Handler handler) {
                    HCNetWorkUtils.getInstance().sendCode(HCDialogUtils.this.mActivity, phone, handler);
                }

                @Override
                public void onConfirm(Dialog dialog, String phone, String code, String pwd) {
                    HCNetWorkUtils.getInstance().forgetForSetNewPwd(dialog, HCDialogUtils.this.mActivity, phone, code, pwd, loginHandler);
                }
            });
        }
        return hcForgetDialog;
    }

//--------------------------------------------实名认证相关--------------------------------------------

    public synchronized HCBindIdentityDialog createBindIdentityDialog(Activity activity, Handler loginHandler) {
        // Cached like the login dialog but with no refresh on reuse: both arguments of later calls
        // are ignored.
        if (hcBindIdentityDialog == null) {
            HCBindIdentityDialog.Builder builder = createBindIdentityDialogBuilder(activity, loginHandler);
            hcBindIdentityDialog = builder.create();
        }
        return hcBindIdentityDialog;
    }

    /**
     * confirm submits the name and ID number together with the dialog. jump skips binding by
     * sending HANDLER_USERCALLBACK_SUCCESS to loginHandler. backToLogin reopens login on the
     * Activity captured here.
     */
    private HCBindIdentityDialog.Builder createBindIdentityDialogBuilder(final Activity activity, final Handler loginHandler) {
        mActivity = activity;
        HCBindIdentityDialog.Builder builder = new HCBindIdentityDialog.Builder(activity);
        builder.setOnBindIdentityClickListener(new HCBindIdentityDialog.OnBindIdentityClickListener() {

            @Override
            public void confirm(Dialog dialog, String name, String idCard) {
                HCNetWorkUtils.getInstance().bindIdentity(mActivity, name, idCard, loginHandler, dialog);
            }

            @Override
            public void jump() {
                loginHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
            }

            @Override
            public void backToLogin() {
                HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null).show();
            }

        });
        return builder;
    }

//--------------------------------------------手机绑定相关--------------------------------------------

    public synchronized HCBindPhoneDialog createBindPhoneDialog(Activity activity, Handler loginHandler) {
        // Built once; later calls ignore both their Activity and their handler.
        if (hcBindPhoneDialog == null) {
            HCBindPhoneDialog.Builder builder = createBindPhoneDialogBuilder(activity, loginHandler);
            hcBindPhoneDialog = builder.create();
        }
        return hcBindPhoneDialog;
    }

    /**
     * The parameter mActivity hides the field. This is why the code writes this.mActivity here and
     * HCDialogUtils.this.mActivity in the listener, which reads the field at click time rather
     * than the captured parameter.
     */
    private HCBindPhoneDialog.Builder createBindPhoneDialogBuilder(final Activity mActivity, final Handler loginHandler) {
        this.mActivity = mActivity;
        HCBindPhoneDialog.Builder builder = new HCBindPhoneDialog.Builder(mActivity);
        builder.setBindPhoneClickListener(new HCBindPhoneDialog.OnBindPhoneClickListener() {

            @Override
            public void sendCode(Dialog dialog, String phone, Handler handler) {
                // 发送验证码
                HCNetWorkUtils.getInstance().sendCode(HCDialogUtils.this.mActivity, phone, handler);
            }

            @Override
            public void confirm(Dialog dialog, String phone, String code) {
                // 提交
                HCNetWorkUtils.getInstance().bindPhone(HCDialogUtils.this.mActivity, phone, code, loginHandler, dialog);
            }

            @Override
            public void jump(Dialog dialog, boolean isSelected) {
                // Records the "don't remind" choice under the current user's name before reporting
                // success. HCUtils.getUserModel() must return non-null by then, or getUsername()
                // throws NullPointerException.
                if (isSelected) {
                    HCUtils.setNotRemindBindPhone(HCDialogUtils.this.mActivity, HCUtils.getUserModel().getUsername());
                }
                loginHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
            }
        });
        return builder;
    }

//--------------------------------------------防沉迷相关--------------------------------------------
    public synchronized HCDialog createAntiAddictionDialog(Activity activity, String msg, final int is_quit, final Handler handler) {
        // Built anew for each warning, so msg, is_quit and the handler are the latest ones. An
        // earlier warning still showing is closed first.
        checkDialog(antiAddictionDialog);
        HCDialog.Builder builder = createAntiAddictionBuilder(activity, msg, is_quit, handler);
        antiAddictionDialog = builder.create();

        return antiAddictionDialog;
    }

    /**
     * With is_quit 0 the single button just dismisses. With any other value, for example 1, the
     * dialog stays up and ANTIADDICTION_EXIT (4008) goes to the handler. The dialog is built
     * non-cancelable.
     */
    private HCDialog.Builder createAntiAddictionBuilder(Activity activity, String msg, final int is_quit, final Handler handler) {
        mActivity = activity;
        HCDialog.Builder builder = new HCDialog.Builder(mActivity);
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_dialog_tip"))
                .setMessage(msg)
                .setCancel(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                .setCancelable(false);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (is_quit == 0) {
                    dialog.dismiss();
                } else {
                    handler.sendEmptyMessage(HandlerConfig.ANTIADDICTION_EXIT);
                }
            }
        });
        return builder;
    }

//--------------------------------------------退出游戏相关--------------------------------------------

    public void showExitDialog(Activity activity, final HCDialogCallback hCDialogCallback) {
        // Built once per Activity and shown on every call. The callback from that Activity's first
        // call is kept.
        if (mExitDialog == null || mExitDialog.getOwnerActivity() != activity) {
            HCDialog.Builder builder = new HCDialog.Builder(activity);
            builder.setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_prompt"))
                    .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit"))
                    .setMessageGravity(Gravity.CENTER)
                    .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                    .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel"));
            // Both buttons dismiss first and then call the callback, so the callback receives a
            // dialog that has already been dismissed.
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    hCDialogCallback.onConfirm(dialog);
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    hCDialogCallback.onCancel(dialog);
                }
            });
            mExitDialog = builder.create();
            // The owner is set right after create, so the reference check above matches on the
            // next call from this Activity.
            mExitDialog.setOwnerActivity(activity);
        }
        mExitDialog.show();
    }


    /**
     * Dismisses only when the dialog is non-null, so it can be used on fields that were never
     * built or were already released.
     */
    private void checkDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses and drops the dialogs, so later create calls build them anew for the Activity they
     * are given.
     */
    public void releaseDialog() {
        // antiAddictionDialog is not included, because createAntiAddictionDialog dismisses and
        // replaces it on every call. hcLoginBuilder and hcRegisterBuilder stay set until their
        // dialogs are next built.
        checkDialog(hcLoginDialog);
        checkDialog(hcRegisterDialog);
        checkDialog(hcForgetDialog);
        checkDialog(hcBindPhoneDialog);
        checkDialog(hcBindIdentityDialog);
        checkDialog(protocolDialog);
        checkDialog(mExitDialog);
        hcLoginDialog = null;
        hcRegisterDialog = null;
        hcForgetDialog = null;
        hcBindPhoneDialog = null;
        hcBindIdentityDialog = null;
        protocolDialog = null;
        mExitDialog = null;
    }


}
