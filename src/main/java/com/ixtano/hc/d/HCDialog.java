/*
 * Provides a general message dialog with up to two buttons. The Builder collects the title,
 * message, button texts, listeners, which button is highlighted, message gravity and
 * cancelability. Its create() inflates a layout by resource name and hides any button whose text
 * is empty. It also stores the views on the new HCDialog, so the instance setters can relabel them
 * later. Clicks call the DialogInterface.OnClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE
 * and do not dismiss the dialog themselves. When HCUtils.isARLang(mContext) is true, the root
 * layout is forced to left-to-right.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.util.common.SOCommonUtil;

public class HCDialog extends Dialog {
    /**
     * This dialog's own views, set by the Builder's create(); the instance setters below act on them.
     */
    private Button mConfirmView;
    private Button  mCancelView;
    private TextView mTitleView;
    private TextView  mMessageView;
    public HCDialog(Context context) {
        super(context);
    }

    public HCDialog(Context context, int theme) {
        super(context, theme);
    }

    protected HCDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * mTitleView and mMessageView are assigned only when the Builder had non-empty text. Otherwise
     * they are null and the setter changes nothing.
     */
    public void setTitle(String title){
        if (mTitleView!=null)
            mTitleView.setText(title);
    }


    public void setMessage(String message){
        if (mMessageView!=null)
            mMessageView.setText(message);
    }

    /**
     * create() always assigns both button views, so setCancel and setConfirm change the text even
     * on a button that was hidden for empty text, and setting the text does not make that button
     * visible.
     */
    public void setCancel(String cancel){
        if (mCancelView!=null)
            mCancelView.setText(cancel);
    }


    public void setConfirm(String confirm){
        if (mConfirmView!=null)
            mConfirmView.setText(confirm);
    }

    /**
     * These are the values setButtonState accepts. Confirm is 1 and cancel is 2, and any other
     * value leaves both buttons unhighlighted.
     */
    public static final int BTN_STATE_CANCEL = 2;
    public static final int BTN_STATE_CONFIRM = 1;
    /**
     * FLAG_NOT_FOCUSABLE is set while showing and cleared after, so the window takes key focus and
     * setCancelable(true) lets back close it.
     */
    @Override
    public void show() {
        // Any exception from hiding the system UI or showing the dialog is printed and swallowed,
        // so the caller gets no failure signal.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Builder's defaults are a title from the hc_dialog_tip resource, no message, no buttons,
     * the cancel button highlighted, message gravity CENTER_VERTICAL and cancelable set to true.
     */
    public static class Builder {
        private Context mContext;

        /*内容*/
        private String mMessage;
        /*取消按钮*/
        private String mCancel;
        /*确定按钮*/
        private String mConfirm;
        /*标题*/
        private String mTitle;
        /*确认监听事件*/
        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        /*取消监听事件*/
        private DialogInterface.OnClickListener mNegativeButtonClickListener;
        /*高亮按钮的状态*/
        private int  mBtnState=BTN_STATE_CANCEL;
        //默认可点击back关闭dialog
        private boolean mCancelable=true;

        /**
         * If setTitle later passes null or "", create() skips the title view: it keeps the
         * layout's own text, and HCDialog.setTitle then has no effect.
         */
        public Builder(Context context) {
            this.mContext = context;
            //默认标题
            mTitle=SOCommonUtil.S(mContext,"hc_dialog_tip");
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        /**
         * Set the Dialog confirm button positive click listener
         *
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog cancel button negative click listener
         *
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置哪个按钮为高亮状态
         *@param btnState
         */
        public Builder setButtonState(int btnState){
            // The highlight is applied even to a hidden button. With the default state 2 and no
            // cancel text, the white styling goes to the GONE cancel button and the visible
            // confirm button stays plain.
            mBtnState=btnState;
            return this;
        }

        /**
         * 设置点击back是否可以关闭dialog
         * @param cancelable
         */
        public Builder setCancelable(boolean cancelable){
            mCancelable=cancelable;
            return this;
        }
        /*默认TextView的对齐方式*/
        private int mMessageGravity=Gravity.CENTER_VERTICAL;
        /**
         * 设置TextView的对齐方式
         * @param gravity
         */
        public Builder setMessageGravity(int gravity){
            // The gravity is applied only when a non-empty message is set, since otherwise the
            // message view is never looked up.
            mMessageGravity=gravity;
            return this;
        }

        public HCDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final HCDialog dia = new HCDialog(mContext, SOCommonUtil.getRes4Sty(mContext,"HcDialog"));
            View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext,"hc_layout_dialog"), null);
            RelativeLayout rl_dialog_root = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_layout_dialog_root"));

            // The root is null-checked because it is found by a name looked up at runtime; the
            // left-to-right override is skipped if the layout lacks that id.
            if (HCUtils.isARLang(mContext)&&rl_dialog_root!=null){
                rl_dialog_root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            // title
            if (mTitle != null && !"".equals(mTitle)) {
                // Assigning the view only inside this branch is what makes HCDialog.setTitle do
                // nothing when the Builder had no title.
                dia.mTitleView = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_title"));
                dia.mTitleView.setText(mTitle);
            }
            // message
            if (mMessage != null && !"".equals(mMessage)) {
                dia.mMessageView = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_content"));
                dia.mMessageView.setText(mMessage);
                dia.mMessageView.setGravity(mMessageGravity);
            }
            // Confirm and cancel are looked up whatever their text, which is why their setters on
            // HCDialog always have a view to act on.
            dia.mConfirmView = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
            if (mConfirm != null && !"".equals(mConfirm)) {
                dia.mConfirmView.setText(mConfirm);
            } else {
                dia.mConfirmView.setVisibility(View.GONE);
            }
            dia.mCancelView = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            if (mCancel != null && !"".equals(mCancel)) {
                dia.mCancelView.setText(mCancel);
            } else {
                dia.mCancelView.setVisibility(View.GONE);
            }
            // The same background resource serves both buttons, but only the button picked by
            // mBtnState gets white text and a ripple background from HCUtils.setRippleDrawable.
            int resourceBackground=SOCommonUtil.getRes4Dra(mContext,"hc_bg_tv_red");
            if (mBtnState==BTN_STATE_CONFIRM){
                dia.mConfirmView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                dia.mConfirmView.setBackground(HCUtils.setRippleDrawable(mContext,resourceBackground));
            }else if (mBtnState==BTN_STATE_CANCEL){
                dia.mCancelView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                dia.mCancelView.setBackground(HCUtils.setRippleDrawable(mContext,resourceBackground));
            }
            // set the confirm button
            if (mPositiveButtonClickListener != null) {
                // Without a positive listener the confirm button gets no click handler, so tapping
                // it does nothing and the dialog stays open.
                layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener receives the HCDialog itself, so it can dismiss it
                                // or use the instance setters to relabel the dialog while it is
                                // shown.
                                mPositiveButtonClickListener.onClick(dia, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            // set the cancel button
            if (mNegativeButtonClickListener != null) {
                layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Like confirm, this forwards the click without dismissing the
                                // dialog, so the negative listener must close it if that is
                                // wanted.
                                mNegativeButtonClickListener.onClick(dia, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // mCancelable defaults to true: back closes the dialog.
            dia.setCancelable(mCancelable);
            dia.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dia.setContentView(layout);
            // System UI is hidden once here at creation and again each time show() runs.
            SystemUiUtils.getInstance().hideSystemUi(dia);
            return dia;
        }

    }

}
