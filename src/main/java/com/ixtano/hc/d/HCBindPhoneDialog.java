/*
 * Builds a modal phone-binding dialog whose layout and resources are found by name at runtime. The
 * Builder wires a remind checkbox to its label, and it binds an HCTimer to the send-code view.
 * Only when a listener is set does it also wire the send-code, confirm and skip actions. Sending a
 * code passes the trimmed phone and the Builder's Handler to the listener. A message with what
 * equal to HCHandler.HANDLER_SENDCODE_SUCCESS on that Handler starts the timer. Confirm shows a
 * toast instead of calling the listener when the phone or code is empty. Dismissing stops the
 * timer and drops pending messages, and back cannot cancel the dialog.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.u.HCTimer;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

public class HCBindPhoneDialog extends Dialog {


    public HCBindPhoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCBindPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Clearing FLAG_NOT_FOCUSABLE once shown lets the window take input focus, so the
            // phone and code fields accept typing; any exception along the way is printed and
            // swallowed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * builder 构建绑定手机的布局
     */
    public static class Builder {
        private Context mContext;

        /**
         * The title always comes from this string resource, because the Builder offers no title
         * setter.
         */
        public Builder(Context context) {
            mContext = context;
            /*初始化默认的标题*/
            mTitle = SOCommonUtil.S(mContext, "hc_title_bind_phone");
        }

        /*标题*/
        private String mTitle;
        /*回调事件*/
        private OnBindPhoneClickListener mBindPhoneClickListener;

        /**
         * Without this listener, create() leaves the send-code, confirm and skip views without
         * handlers, but the remind toggle and timer are still set up.
         */
        public Builder setBindPhoneClickListener(OnBindPhoneClickListener bindPhoneClickListener) {
            mBindPhoneClickListener = bindPhoneClickListener;
            return this;
        }

        private TextView mTvSendCode;
        private EditText etPhone;
        /**
         * A no-argument Handler binds to the Looper of the thread that constructs the Builder, so
         * the Builder must be made on a thread with a Looper. The listener can then report success
         * by sending a message to it from any thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Only the send-success message does anything; any other what value is
                    // ignored.
                    case HCHandler.HANDLER_SENDCODE_SUCCESS:
                        // timer is assigned in create() before this Handler is ever handed to a
                        // listener, so it is set by the time a success message arrives.
                        timer.start();
                        break;
                    default:
                        break;
                }
            }
        };
        private HCTimer timer;
        private RelativeLayout hc_bind_phone_layout_service;
        private TextView hc_bind_phone_tv_service;

        /**
         * 生成绑定手机对话框
         */
        public HCBindPhoneDialog create() {
            // 实例化对话框
            final HCBindPhoneDialog dialog = new HCBindPhoneDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            // 实例化布局文件
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_phone"), null);
            /*如果标题不是空的*/
            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
                titleView.setText(mTitle);
            }
            // The remind checkbox state is read only when skip is pressed and is passed on to jump
            // as isSelected.
            CheckBox cb_remind = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_cb_bind_phone_remind"));
            TextView tv_remind = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_remind"));
            hc_bind_phone_layout_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_phone_tv_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));

            UserServiceUtils.setUserService(mContext, hc_bind_phone_layout_service, hc_bind_phone_tv_service);

            tv_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("", "onClick: " + cb_remind.isChecked());
                    // Tapping the label flips the checkbox, so the text works as a second hit area
                    // for the same box.
                    cb_remind.setChecked(!cb_remind.isChecked());
                }
            });
            mTvSendCode = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_sendcode"));
            // The timer is tied to the send-code view and is built even without a listener, so the
            // dismiss handler always has a timer to stop.
            timer = new HCTimer(mTvSendCode);
            if (mBindPhoneClickListener != null) {
                etPhone = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_phone"));//手机号
                mTvSendCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed phone is checked and sent, as confirm does.
                        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                        } else {
                            // Passing the Handler lets the listener signal success back, which is
                            // what starts the countdown on mTvSendCode.
                            mBindPhoneClickListener.sendCode(dialog, etPhone.getText().toString().trim(), handler);
                        }
                    }
                });
                TextView tv_bindphone_confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_confirm"));//确定
                EditText et_bindphone_code = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_code")); //验证码
                PreventDoubleClick.setOnClickListener(tv_bindphone_confirm, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone is checked before the code, so with both fields empty only the
                        // phone hint is shown; with a phone but a code of "  " the trimmed code is
                        // empty and the code hint is shown.
                        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_phone")));
                        } else if (TextUtils.isEmpty(et_bindphone_code.getText().toString().trim())) {
                            SOToastUtil.showShort(mContext.getString(SOCommonUtil.getRes4Str(mContext, "hc_hint_code")));
                        } else
                            mBindPhoneClickListener.confirm(dialog, etPhone.getText().toString().trim(), et_bindphone_code.getText().toString().trim());
                    }
                });
                TextView tv_bindphone_jump = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_phone_jump"));  //跳过
                PreventDoubleClick.setOnClickListener(tv_bindphone_jump, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first fires the dismiss listener below, which stops the timer
                        // before jump runs, and jump then gets the already dismissed dialog.
                        dialog.dismiss();
                        mBindPhoneClickListener.jump(dialog, cb_remind.isChecked());
                    }
                });

                RelativeLayout layoutService=layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_user_service_root"));
                TextView tvService=layout.findViewById(SOCommonUtil.getRes4Id(mContext,"hc_user_service_tv"));
                // Repeats the service-area setup done above on the same two views.
                UserServiceUtils.setUserService(mContext,layoutService,tvService);
            }
            // This runs on every dismiss, including one made by the listener through the dialog
            // reference it got from confirm or sendCode.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (timer != null) {
                        timer.stop();
                    }
                    if (handler != null) {
                        // Passing null removes every pending message, so a success message that
                        // arrives late cannot start the timer for a closed dialog.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
            // 设置对话框是否可取消
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }
    }

    /**
     * 绑定手机的回调事件
     */
    public interface OnBindPhoneClickListener {
        void confirm(Dialog dialog, String phone, String code);

        void sendCode(Dialog dialog, String phone, Handler handler);

        void jump(Dialog dialog, boolean isSelected);
    }
}
