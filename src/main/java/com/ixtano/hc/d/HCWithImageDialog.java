/*
 * Builds an exit dialog from a QuitModel. The Builder holds the button labels, the listeners and
 * the cancelable flag. create loads the model's image with Glide and, when the model has a url,
 * makes a tap on the image open it with an ACTION_VIEW intent. Each button calls its listener with
 * the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and nothing here dismisses it.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 带图片的对话框 (the exit dialog with the server's picture): a tap on the picture opens its url; the buttons
 * call their listeners, which dismiss the dialog themselves
 */
public class HCWithImageDialog extends Dialog {

    public HCWithImageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private String mCancel;
        private String mConfirm;
        /**
         * Defaults to true, so Back closes the dialog unless this is set to false.
         */
        private boolean mCancelable = true;
        /**
         * Both listeners must be set before the buttons are tapped, because the buttons call them
         * directly.
         */
        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        private DialogInterface.OnClickListener mNegativeButtonClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * quitModel must be non-null. Its image and url are checked here; the url is read again on
         * each tap.
         */
        public HCWithImageDialog create(final QuitModel quitModel) {
            final HCWithImageDialog dialog = new HCWithImageDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_dialog_with_image"), null);
            ImageView image = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_iv_dialog_image"));
            // An empty image leaves the ImageView as inflated, and an empty url leaves it without
            // a click listener.
            if (!TextUtils.isEmpty(quitModel.getImage())) {
                Glide.with(mContext).load(quitModel.getImage()).into(image);
            }
            if (!TextUtils.isEmpty(quitModel.getUrl())) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the Builder's context; the url is handed to whatever app handles
                        // ACTION_VIEW for it.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(quitModel.getUrl())));
                    }
                });
            }
            Button confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
            // The labels come from setConfirm and setCancel; a label that was never set is null
            // when applied.
            confirm.setText(mConfirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open until the listener dismisses it.
                    mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            Button cancel = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            cancel.setText(mCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            dialog.setCancelable(mCancelable);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
