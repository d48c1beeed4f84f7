/*
 * Builds a password-reset dialog on the account layout that registration also uses, retitled and
 * with the username and agreement rows hidden. A tap on send code passes the phone and this
 * dialog's Handler to the listener. When the listener posts HANDLER_SENDCODE_SUCCESS to that
 * Handler, the countdown on the send-code button starts. Confirm hands the phone, code and new
 * password to the listener, with a guard against double taps. Dismissal stops the timer and drops
 * any queued Handler messages.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 忘记密码: a new password for the phone, confirmed with the code sent to it (the account layout without the
 * account and agreement rows). The request closes the dialog when it succeeds.
 */
public class HCForgetDialog extends Dialog {
    /**
     * Bound to the send-code view in the constructor; it is started only by the Handler, never by
     * the tap itself.
     */
    private HCTimer timer;
    /**
     * Made with the no-argument constructor, so it delivers on the Looper of the thread that
     * builds the dialog. Any message code other than HANDLER_SENDCODE_SUCCESS is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HCHandler.HANDLER_SENDCODE_SUCCESS) {
                timer.start();
            }
        }
    };

    /**
     * All wiring happens here, so the dialog is ready to show once constructed. The listener must
     * be non-null, because every button calls it directly.
     */
    public HCForgetDialog(Activity activity, final onForgetPwdDialogListener listener) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "HcUserDialog"));
        View layout = LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity, "hc_dialog_account"), null);
        ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_tv_login_title_name")))
                .setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_forget_password"));
        // These rows don't apply to a reset, so they are hidden with GONE. They stay in the layout
        // and collapse out of it.
        layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_et_username")).setVisibility(View.GONE);
        layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_cb_protocol")).setVisibility(View.GONE);
        layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_tv_protocol")).setVisibility(View.GONE);
        final EditText etPhone = layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_et_bind_phone"));
        final EditText etCode = layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_et_bind_code"));
        final EditText etPassword = layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_et_password"));
        TextView tvSendCode = layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_tv_bind_sendcode"));
        timer = new HCTimer(tvSendCode);
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but not checked here; an empty or malformed number goes to
                // the listener as it is.
                listener.onSendCode(etPhone.getText().toString().trim(), handler);
            }
        });
        PreventDoubleClick.setOnClickListener(layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_tv_account_confirm")), new PreventDoubleClick.OnPreventDoubleClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog itself is passed so the listener can dismiss it when the reset
                // succeeds; nothing here closes it.
                listener.onConfirm(HCForgetDialog.this, etPhone.getText().toString().trim(),
                        etCode.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        });
        layout.findViewById(SOCommonUtil.getRes4Id(activity, "hc_tv_have_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which stops the timer, and only then
                // is the login dialog requested.
                dismiss();
                listener.onLoginDialog();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stopping the timer and clearing pending messages means a late send-code success
                // can't restart the countdown after the dialog is gone.
                timer.stop();
                handler.removeCallbacksAndMessages(null);
            }
        });
        // Back doesn't close it; it closes only through the login link or when the listener
        // dismisses it.
        setCancelable(false);
        setContentView(layout);
    }

    @Override
    public void show() {
        // The system UI is hidden before showing. Afterwards FLAG_NOT_FOCUSABLE is cleared so the
        // text fields can take focus and bring up the keyboard. Any exception is printed, not
        // thrown to the caller.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSendCode gets the Handler so that the listener's success message can start the countdown.
     */
    public interface onForgetPwdDialogListener {
        void onLoginDialog();

        void onSendCode(String phone, Handler handler);

        void onConfirm(Dialog dialog, String phone, String code, String pwd);
    }
}
