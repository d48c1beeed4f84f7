/*
 * Builds a modal identity-binding dialog from layout, style, string and id resources that it looks
 * up by name at runtime. The Builder sets a default title and inflates the layout. It fills the
 * service area, and only when a listener is set does it connect the back, skip and confirm views
 * to that listener. Confirm passes the dialog and the trimmed name and card text to the listener
 * without checking them. Skip appears only when HCUtils.getForceIdentity() is not "1". Back cannot
 * cancel the dialog, and show() hides the system UI before displaying it.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.hc.u.UserServiceUtils;
import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

public class HCBindIdentityDialog extends Dialog {


    public HCBindIdentityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCBindIdentityDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindIdentityDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Any exception from hiding the system UI or showing the dialog is printed and swallowed,
        // so the caller never sees a failure and the dialog may simply not appear.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
            // Clearing FLAG_NOT_FOCUSABLE after the window is shown lets it take input focus, so
            // the name and card fields can receive typing.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * builder 构建实名认证的布局
     */
    public static class Builder {
        private Context mContext;

        /**
         * This Builder has no title setter, so the title always comes from this string resource;
         * the isEmpty check in create() only matters if the lookup returns nothing.
         */
        public Builder(Context context) {
            mContext = context;
            /*初始化默认的标题*/
            mTitle = SOCommonUtil.S(mContext, "hc_title_bind_identity");
        }

        /*标题*/
        private String mTitle;
        /*回调事件*/
        private OnBindIdentityClickListener mOnBindIdentityClickListener;

        /**
         * The listener decides everything interactive: if it is never set, create() wires no back,
         * skip or confirm handlers.
         */
        public Builder setOnBindIdentityClickListener(OnBindIdentityClickListener onBindIdentityClickListener) {
            mOnBindIdentityClickListener = onBindIdentityClickListener;
            return this;
        }

        /**
         * These views are kept on the Builder, and each create() call overwrites them with the
         * views of the newest dialog.
         */
        private RelativeLayout hc_bind_identify_layout_service;
        private TextView hc_bind_identify_tv_service;

        /**
         * 生成实名认证对话框
         */
        public HCBindIdentityDialog create() {
            // 实例化对话框
            final HCBindIdentityDialog dialog = new HCBindIdentityDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));
            // 实例化布局文件
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_bind_identity"), null);
            /*如果标题不是空的*/
            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_login_title_name"));
                titleView.setText(mTitle);
            }
            hc_bind_identify_layout_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_root"));
            hc_bind_identify_tv_service = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_service_tv"));

            // Fills the service root and its text view through UserServiceUtils, whether or not a
            // listener was set.
            UserServiceUtils.setUserService(mContext, hc_bind_identify_layout_service, hc_bind_identify_tv_service);

            if (mOnBindIdentityClickListener != null) {
                TextView tv_bind_identity_confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_bind_identity_confirm"));//确定
                EditText et_bind_identity_name = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_identity_name"));  //姓名
                EditText et_bind_identity_card = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_et_bind_identity_card"));  //身份证
                ImageView iv_identity_jump = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_user_identity_jump"));  //跳转

                ImageButton ib_login_back_img_back = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_login_back_img_back"));  //返回
                // The back button is made visible only on this path, so without a listener it
                // keeps whatever visibility the layout gives it.
                ib_login_back_img_back.setVisibility(View.VISIBLE);
                ib_login_back_img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // backToLogin gets no dialog reference and this handler does not dismiss,
                        // so closing the dialog here is up to the listener.
                        mOnBindIdentityClickListener.backToLogin();
                    }
                });
                //打开强制验证开关
                if ("1".equals(HCUtils.getForceIdentity())) {
                    iv_identity_jump.setVisibility(View.GONE);
                } else {
                    iv_identity_jump.setVisibility(View.VISIBLE);
                    iv_identity_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing before calling jump means the listener runs with the
                            // dialog already closed.
                            dialog.dismiss();
                            mOnBindIdentityClickListener.jump();
                        }
                    });
                }

                PreventDoubleClick.setOnClickListener(tv_bind_identity_confirm, new PreventDoubleClick.OnPreventDoubleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No validation happens here, so the listener may receive empty strings;
                        // for example, a name field holding only spaces arrives as "".
                        mOnBindIdentityClickListener.confirm(dialog, et_bind_identity_name.getText().toString().trim(), et_bind_identity_card.getText().toString().trim());
                    }
                });
            }
            // 设置对话框是否可取消
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // System UI is hidden here at creation and again each time show() runs.
            SystemUiUtils.getInstance().hideSystemUi(dialog);
            return dialog;
        }
    }

    /**
     * 实名认证的回调事件
     */
    public interface OnBindIdentityClickListener {
        void confirm(Dialog dialog, String name, String idcard);

        void jump();

        void backToLogin();
    }
}
