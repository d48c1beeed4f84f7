/*
 * Shows the user agreement in the shared one-layout dialog. The Builder collects the message and
 * the cancelable flag. create renders the message as HTML in a scrolling text view, hides the
 * cancel button and makes confirm dismiss. Each create call builds a new dialog.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

/**
 * 用户协议内容 in the common dialog layout: the scrolling text and one button that closes it
 */
public class HCProtocolDialog extends Dialog {

    public HCProtocolDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class DiaLogBuilder {
        private Context mContext;
        private String mMessage;
        /**
         * Defaults to true, so Back closes the dialog unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;

        public DiaLogBuilder(Context context) {
            mContext = context;
        }

        public DiaLogBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public DiaLogBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public HCProtocolDialog create() {
            final HCProtocolDialog dialog = new HCProtocolDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
            View layout = LayoutInflater.from(mContext).inflate(SOCommonUtil.getRes4Lay(mContext, "hc_layout_dialog"), null);
            ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_title")))
                    .setText(SOCommonUtil.getRes4LocaleStr(mContext, "hc_protocol"));
            TextView content = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_content"));
            // setMessage must be called before create. The text is parsed as HTML, so its tags
            // format the text instead of appearing in it.
            content.setText(Html.fromHtml(mMessage));
            // Without a movement method the TextView doesn't scroll, and long agreement text would
            // be cut off.
            content.setMovementMethod(new ScrollingMovementMethod());
            // Only confirm remains, so closing is the single action.
            layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel")).setVisibility(View.GONE);
            layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(mCancelable);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
