/*
 * Builds the account login dialog through its Builder. create inflates the login layout, fills the
 * fields from the saved users in HCUtils, and wires each link to the listener. The Builder keeps
 * references to the two input fields, so obtainLastUserInfo can refill them later, but only after
 * create has set them. show hides the system UI and makes the window focusable so the fields take
 * input.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 账号登录: account and password, filled from the saved accounts; links to sign-up by phone, quick sign-up and
 * the forgotten password. Login leaves the dialog open (the login handler closes it); the links close it first.
 */
public class HCLoginDialog extends Dialog {

    public HCLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // Exceptions while showing are printed rather than thrown.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Cleared after showing so that the text fields can take focus and open the keyboard.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private Context mContext;
        private OnLoginDialogClickListener mOnLoginDialogClickListener;
        /**
         * Null until create runs; obtainLastUserInfo writes into these fields, so it must not be
         * called before create.
         */
        private EditText mEtUsername;
        private EditText mEtPassword;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnLoginDialogClickListener(OnLoginDialogClickListener onLoginDialogClickListener) {
            mOnLoginDialogClickListener = onLoginDialogClickListener;
            return this;
        }

        /**
         * Fills in the given account (with its saved password when it is a saved one), or the last account
         * logged in (the first of the saved list) when username is empty.
         */
        public void obtainLastUserInfo(String username) {
            UserModel user = null;
            for (UserModel model : HCUtils.getUserModelList()) {
                // The first match wins. An empty username takes the head of the saved list;
                // otherwise the match is exact and case-sensitive. For example, with saved users
                // [a, b], "b" fills b and its password, while "c" keeps "c" and clears the
                // password.
                if (TextUtils.isEmpty(username) || username.equals(model.getUsername())) {
                    user = model;
                    break;
                }
            }
            // With no match, the username is shown as given and the password is emptied.
            mEtUsername.setText(user != null ? user.getUsername() : username);
            mEtPassword.setText(user != null ? user.getPassword() : "");
        }

        public HCLoginDialog create() {
            // Each call builds a new dialog, and the Builder's field references move to the newest
            // one.
            final HCLoginDialog dialog = new HCLoginDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_login"), null);
            ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name")))
                    .setText(SOCommonUtil.getRes4LocaleStr(mContext, "hc_login"));
            mEtUsername = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_username"));
            mEtPassword = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_password"));
            final CheckBox cbRemember = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_remember"));
            // Must come after the field lookups above, because it writes into those fields; null
            // selects the last account used.
            obtainLastUserInfo(null);

            // Login doesn't dismiss. The listener gets the dialog, the trimmed input and the
            // remember flag, and closes the dialog itself.
            PreventDoubleClick.setOnClickListener(layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_confirm")), new PreventDoubleClick.OnPreventDoubleClickListener() {
                @Override
                public void onClick(View v) {
                    mOnLoginDialogClickListener.login(dialog, mEtUsername.getText().toString().trim(),
                            mEtPassword.getText().toString().trim(), cbRemember.isChecked());
                }
            });
            layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_register")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so this dialog is already closing when
                    // the next one appears.
                    dialog.dismiss();
                    // Opens registration in phone mode; this is the exact string HCRegisterDialog
                    // compares against.
                    mOnLoginDialogClickListener.register("Register_phone");
                }
            });
            layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_one_key")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener receives the dialog and both fields even though the dialog has
                    // just been dismissed.
                    mOnLoginDialogClickListener.oneKeyRegister(dialog, mEtUsername, mEtPassword);
                }
            });
            layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_forget")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mOnLoginDialogClickListener.forgetPwd();
                }
            });
            // Back can't close it; only the links or the listener can.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }

    public interface OnLoginDialogClickListener {
        void login(Dialog dialog, String username, String password, boolean isRememberPassword);

        void register(String registerType);

        void forgetPwd();

        void oneKeyRegister(Dialog dialog, EditText usernameEdt, EditText passwordEdt);
    }
}
