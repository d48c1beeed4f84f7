/*
 * Builds the sign-up dialog on the shared account layout and switches its fields between account
 * mode and phone mode by the register type string. The Builder owns the layout, a countdown timer
 * on the send-code button and a Handler. The listener's sendCode receives that Handler and starts
 * the countdown by posting HANDLER_SENDCODE_SUCCESS to it. Confirm saves the agreement box to
 * HCUtils under the flag for the current mode, then hands the trimmed input to the listener.
 * Dismissal stops the timer and clears pending messages.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 注册: "Register_account" asks for an account and a password, "Register_phone" for a phone, its code and a
 * password. The agreement box sets the protocol flag the register request checks.
 */
public class HCRegisterDialog extends Dialog {

    public HCRegisterDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private Context mContext;
        /**
         * Any value other than "Register_phone", null included, means account mode.
         */
        private String mRegisterType;
        private OnRegisterDialogClickListener mOnRegisterDialogClickListener;
        /**
         * Set by create; view and showFields both read it.
         */
        private View mLayout;
        private HCTimer timer;
        /**
         * Made with the no-argument constructor, so it runs on the Looper of the thread that built
         * the Builder. Message codes other than HANDLER_SENDCODE_SUCCESS are ignored.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HCHandler.HANDLER_SENDCODE_SUCCESS) {
                    timer.start();
                }
            }
        };

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * refresh: the dialog is already built and its fields follow the new type
         */
        public Builder setRegisterType(String registerType, boolean refresh) {
            mRegisterType = registerType;
            // Pass refresh as true only after create, because showFields reads the inflated
            // layout; before create, pass false and create will apply the type.
            if (refresh) {
                showFields();
            }
            return this;
        }

        public Builder setOnRegisterDialogClickListener(OnRegisterDialogClickListener onRegisterDialogClickListener) {
            mOnRegisterDialogClickListener = onRegisterDialogClickListener;
            return this;
        }

        private boolean isPhone() {
            return "Register_phone".equals(mRegisterType);
        }

        private View view(String name) {
            return mLayout.findViewById(SOCommonUtil.getRes4Id(mContext, name));
        }

        private void showFields() {
            // Phone mode shows the phone, code and send-code rows and hides the username; account
            // mode does the reverse. The password and agreement rows stay visible in both.
            int phone = isPhone() ? View.VISIBLE : View.GONE;
            view("hc_et_username").setVisibility(isPhone() ? View.GONE : View.VISIBLE);
            view("hc_et_bind_phone").setVisibility(phone);
            view("hc_et_bind_code").setVisibility(phone);
            view("hc_tv_bind_sendcode").setVisibility(phone);
        }

        public HCRegisterDialog create() {
            final HCRegisterDialog dialog = new HCRegisterDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            mLayout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_account"), null);
            ((TextView) view("hc_tv_login_title_name")).setText(SOCommonUtil.getRes4LocaleStr(mContext, "hc_register"));
            // Applies the type set before create, so the right rows show from the start.
            showFields();
            final EditText etUsername = (EditText) view("hc_et_username");
            final EditText etPhone = (EditText) view("hc_et_bind_phone");
            final EditText etCode = (EditText) view("hc_et_bind_code");
            final EditText etPassword = (EditText) view("hc_et_password");
            final CheckBox cbProtocol = (CheckBox) view("hc_cb_protocol");
            TextView tvSendCode = (TextView) view("hc_tv_bind_sendcode");
            // Bound to the send-code view; only the Handler starts it.
            timer = new HCTimer(tvSendCode);
            tvSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the dialog and the Handler. The countdown starts only when
                    // the listener posts a send-code success; the phone is trimmed but not
                    // checked.
                    mOnRegisterDialogClickListener.sendCode(dialog, etPhone.getText().toString().trim(), handler);
                }
            });
            view("hc_tv_protocol").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRegisterDialogClickListener.showProtocol();
                }
            });
            PreventDoubleClick.setOnClickListener(view("hc_tv_account_confirm"), new PreventDoubleClick.OnPreventDoubleClickListener() {
                @Override
                public void onClick(View v) {
                    String password = etPassword.getText().toString().trim();
                    // The type is read at tap time, not at create, so a type changed later with
                    // refresh decides which request is sent.
                    if (isPhone()) {
                        // Saved before the request so that the register step can check agreement;
                        // each mode keeps its own flag, and an unchecked box sets it to false.
                        HCUtils.setIsPhoneProtocol(cbProtocol.isChecked());
                        mOnRegisterDialogClickListener.registerPhone(dialog, etPhone.getText().toString().trim(),
                                etCode.getText().toString().trim(), password);
                    } else {
                        HCUtils.setIsAccountProtocol(cbProtocol.isChecked());
                        mOnRegisterDialogClickListener.registerAccount(dialog, etUsername.getText().toString().trim(), password);
                    }
                }
            });
            view("hc_tv_have_account").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal runs the dismiss listener, stopping the timer, before haveAccount
                    // is called.
                    dialog.dismiss();
                    mOnRegisterDialogClickListener.haveAccount();
                }
            });
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clearing the timer and pending messages keeps a late send-code success from
                    // restarting the countdown on a closed dialog.
                    timer.stop();
                    handler.removeCallbacksAndMessages(null);
                }
            });
            // Back can't close it; only the have-account link or the listener can.
            dialog.setCancelable(false);
            dialog.setContentView(mLayout);
            return dialog;
        }
    }

    public interface OnRegisterDialogClickListener {
        void registerAccount(Dialog dialog, String username, String password);

        void registerPhone(Dialog dialog, String phone, String code, String password);

        void haveAccount();

        void sendCode(Dialog dialog, String phone, Handler handler);

        void showProtocol();
    }
}
