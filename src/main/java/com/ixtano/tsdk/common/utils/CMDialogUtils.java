/*
 * Keeps one shared reference per SDK dialog in static fields, so any caller can show, refresh or
 * close them through the singleton. Most show methods create a dialog and store it in its field;
 * the user-center and guest-hint dialogs are reused while the owner activity is unchanged.
 * dismissAllDialog closes each of the twelve fields that is non-null. Dismissing never clears a
 * field. Most fields are public and never assigned here, so they stay null until other code sets
 * them.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.tsdk.common.callback.OAccUpgradeCallback;
import com.ixtano.tsdk.common.callback.ODialogCallBack;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.common.dialog.OBindHintDialog;
import com.ixtano.tsdk.common.dialog.OChangePawDialog;
import com.ixtano.tsdk.common.dialog.OForgotPawDialog;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.common.dialog.OUserCenterDialog;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 弹窗管理类
 */

public class CMDialogUtils {

    public static HCDialog mHcDialog;

    public static OLoginDialog mOLoginDialog;

    public static OForgotPawDialog mOForgotPawDialog;

    /**
     * Callback of the latest outside upgrade dialog, kept so dismissOutAccUpgradeDialog can call
     * onSuccess. It is never cleared, so each later call with isBind true fires it again.
     */
    private static OAccUpgradeCallback mOAccUpgradeCallback;

    private static CMDialogUtils mInstance;

    public static OBindHintDialog mOBindHintDialog;

    public static OXiPuLoginDialog mOXiPuLoginDialog;

    public static OChangePawDialog mOChangePawDialog;

    public static OUserCenterDialog mOUserCenterDialog;

    public static OAccUpgradeDialog mOAccUpgradeDialog;

    /**
     * A second upgrade dialog, separate from mOAccUpgradeDialog and built with an
     * OAccUpgradeCallback instead of an OTitleBackCallback, so each can be closed on its own.
     */
    public static OAccUpgradeDialog mOutAccUpgradeDialog;

    public static OGuestHintDialog mGuestHintDialog;

    public static OReplenishPayDialog mOReplenishPayDialog;

    public static OPlatformLoginDialog mOPlatformLoginDialog;

    public static CMDialogUtils getInstance() {
        if (mInstance == null) {
            synchronized (CMDialogUtils.class) {
                if (mInstance == null) {
                    mInstance = new CMDialogUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 账号升级
     */
    public void showAccUpgradeDialog(Activity activity, boolean isLogin, final OTitleBackCallback titleBackCallback) {
        // Builds a new dialog on every call and replaces the reference; an earlier one is
        // dismissed first.
        dismissDialog(mOAccUpgradeDialog);
        mOAccUpgradeDialog = new OAccUpgradeDialog(activity, isLogin, titleBackCallback);
        mOAccUpgradeDialog.show();
    }

    /**
     * Closes the dialog but keeps the reference; the next showAccUpgradeDialog dismisses it again
     * before replacing it.
     */
    public void dismissAccUpgradeDialog() {
        if (mOAccUpgradeDialog!=null)
            mOAccUpgradeDialog.dismiss();
    }

    /**
     * Each call builds a new dialog and overwrites both this field and the stored callback without
     * closing the previous dialog, so later dismiss calls reach only the latest one.
     */
    public void showOutAccUpgradeDialog(Activity activity, boolean isLogin, final OAccUpgradeCallback titleBackCallback) {
        mOAccUpgradeCallback = titleBackCallback;
        mOutAccUpgradeDialog = new OAccUpgradeDialog(activity, isLogin, mOAccUpgradeCallback);
        mOutAccUpgradeDialog.show();
    }

    public void dismissOutAccUpgradeDialog(boolean isBind) {
        // onSuccess fires only when isBind is true and a callback has been stored. It runs before
        // the dialog closes, and the dialog closes either way.
        if (mOAccUpgradeCallback!=null&&isBind){
            mOAccUpgradeCallback.onSuccess();
        }
        if (mOutAccUpgradeDialog!=null)
            mOutAccUpgradeDialog.dismiss();
    }

    public void showUserCenterDialog(Activity activity) {
        // The dialog is built once for each activity passed in. Later calls with the same
        // activity only refresh it.
        if (mOUserCenterDialog == null || mOUserCenterDialog.getOwnerActivity() != activity) {
            mOUserCenterDialog = new OUserCenterDialog(activity);
            // Recording the owner lets the identity check on the next call tell whether this
            // instance can be refreshed instead of rebuilt.
            mOUserCenterDialog.setOwnerActivity(activity);
        } else {
            mOUserCenterDialog.refreshView();
        }
        mOUserCenterDialog.show();
    }

    public void showGuestHintDialog(final Activity activity, final CMHandler handler) {
        // Like the user center, this dialog and its callbacks are created once for each activity,
        // capturing that activity and the handler; later calls with it only refresh it.
        if (mGuestHintDialog==null || mGuestHintDialog.getOwnerActivity() != activity) {
            mGuestHintDialog = new OGuestHintDialog(activity, new ODialogCallBack() {
                @Override
                public void onConfirm(View view) {
                    // Confirming first asks the server for a random account and password, then
                    // registers that pair through NetWorkUtils with the handler and the clicked
                    // view. A failure at either step is shown as a short toast, and a successful
                    // registration does nothing more here.
                    HCNetWorkUtils.getInstance().createRandomAccount(activity, new HCRandomAccountCallback() {
                        @Override
                        public void onSuccess(String account, String pass) {
                            NetWorkUtils.getInstance().doRegisterOverseaAccount(activity,account, pass, handler, view, new ONetWorkCallBack() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure(String msg) {
                                    SOToastUtil.showShort(msg);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            SOToastUtil.showShort(message);
                            SOLogUtil.d("HCSDK >>>>","OSDK 匿名帐号生成失败: "+message);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
            mGuestHintDialog.setOwnerActivity(activity);
        } else {
            mGuestHintDialog.refreshView();
        }
        mGuestHintDialog.show();
    }

    /**
     * Null-safe close used for every shared field, since any of them may never have been created.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the tracked dialogs in a fixed order. The fields stay set, so a later
     * showUserCenterDialog or showGuestHintDialog with the same activity reuses the closed
     * instance and only refreshes it.
     */
    public void dismissAllDialog() {
        dismissDialog(mOLoginDialog);
        dismissDialog(mGuestHintDialog);
        dismissDialog(mOXiPuLoginDialog);
        dismissDialog(mHcDialog);
        dismissDialog(mOForgotPawDialog);
        dismissDialog(mOChangePawDialog);
        dismissDialog(mOUserCenterDialog);
        dismissDialog(mOAccUpgradeDialog);
        dismissDialog(mOReplenishPayDialog);
        dismissDialog(mOBindHintDialog);
        dismissDialog(mOPlatformLoginDialog);
        dismissDialog(mOutAccUpgradeDialog);
    }
}
