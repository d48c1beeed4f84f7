/*
 * Builds a modal hint dialog in code, sized from the shorter screen side, with a bold title, a
 * scrollable message, and cancel and confirm buttons whose texts come from locale string
 * resources. onCreate builds the view through initView, which calls refreshView once all four text
 * views exist. refreshView can be called again later to reload the texts, but only after initView
 * has created those views. Cancel dismisses the dialog and then notifies the callback. Confirm
 * only forwards the click, so the dialog stays open unless the callback closes it.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ODialogCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OGuestHintDialog extends Dialog {
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    private TextView mGuestTitle, mGuestHint;
    private TextView mCancel, mConfirm;
    private ODialogCallBack mDialogCallBack;

    public OGuestHintDialog(Activity context, ODialogCallBack dialogCallBack) {
        // The dialog theme is looked up by resource name through SOCommonUtil, not by a compiled R
        // id.
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKBgDialog"));
        mActivity = context;
        mDialogCallBack = dialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // This stops back-key and outside-touch cancellation through the default path, though
        // onBackPressed below still dismisses.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // A clickable root consumes taps that land on it outside the content card.
        mRootLayout.setClickable(true);

        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);

        RelativeLayout.LayoutParams contentLayoutParams = null;
        // The card is sized from the shorter side in either orientation. For a 1080x1920 portrait
        // screen it is 907x691 px (1080*0.84 = 907.2, 1080*0.64 = 691.2, truncated).
        if (screenHeight > screenWidth) {
            contentLayoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.84), (int) (screenWidth * 0.64));
        } else {
            contentLayoutParams = new RelativeLayout.LayoutParams((int) (screenHeight * 0.84), (int) (screenHeight * 0.64));
        }
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Despite its name, this is the width given to each child row: 85% of the card width, e.g.
        // 907*0.85 = 770. bottomMargin is 691/12 = 57, and buttonHeight is 907*0.8*0.16 = 116.
        int leftRightMargin = (int) (contentLayoutParams.width * 0.85);
        int bottomMargin = contentLayoutParams.height / 12;
        int buttonHeight = (int) (contentLayoutParams.width * 0.8 * 0.16);

        mGuestTitle = new TextView(mActivity);
        // Font sizes are converted by SODensityUtil.fromPxWidth and applied as raw pixels, so they
        // are not affected by the user's font scale.
        mGuestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mGuestTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mGuestTitle.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams guestTitleLayoutParams = new LinearLayout.LayoutParams(leftRightMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
        guestTitleLayoutParams.topMargin = contentLayoutParams.height / 10;
        guestTitleLayoutParams.bottomMargin = bottomMargin;
        mGuestTitle.setLayoutParams(guestTitleLayoutParams);
        contentLayout.addView(mGuestTitle);

        mGuestHint = new TextView(mActivity);
        mGuestHint.setMovementMethod(ScrollingMovementMethod.getInstance());
        mGuestHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 19));
        mGuestHint.setTextColor(Color.parseColor("#666666"));
        // A height of 0 with weight 1 lets the message fill whatever vertical space the title and
        // buttons leave. ScrollingMovementMethod lets longer text scroll inside that space.
        LinearLayout.LayoutParams guestHintLayoutParams = new LinearLayout.LayoutParams(leftRightMargin, 0);
        guestHintLayoutParams.weight = 1;
        mGuestHint.setLayoutParams(guestHintLayoutParams);
        contentLayout.addView(mGuestHint);

        LinearLayout buttonLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(leftRightMargin, buttonHeight);
        buttonLayoutParams.topMargin = bottomMargin;
        buttonLayoutParams.bottomMargin = bottomMargin;
        buttonLayout.setLayoutParams(buttonLayoutParams);

        mCancel = new TextView(mActivity);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mCancel.setTextColor(Color.parseColor("#97A0A8"));
        int cancelBackgroundId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg");
        mCancel.setBackground(Utils.getInstance().setRippleDrawable(mActivity, cancelBackgroundId));
        // A width of 0 with weight 1 on both buttons splits the row equally after the confirm
        // margin is taken out.
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        cancelLayoutParams.weight = 1;
        buttonLayout.addView(mCancel, cancelLayoutParams);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                mDialogCallBack.onCancel();
            }
        });

        mConfirm = new TextView(mActivity);
        mConfirm.setGravity(Gravity.CENTER);
        mConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mConfirm.setTextColor(Color.parseColor("#FFFFFF"));
        int confirmBackgroundId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        mConfirm.setBackground(Utils.getInstance().setRippleDrawable(mActivity, confirmBackgroundId));
        LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // The gap between the buttons is 8% of the card width (907*0.08 = 72 px). When
        // HCUtils.isARLang is true it goes on the right margin, otherwise on the left.
        if (HCUtils.isARLang(mActivity)) {
            confirmLayoutParams.rightMargin = (int) (contentLayoutParams.width * 0.08);
        } else {
            confirmLayoutParams.leftMargin = (int) (contentLayoutParams.width * 0.08);
        }
        confirmLayoutParams.weight = 1;
        buttonLayout.addView(mConfirm, confirmLayoutParams);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dismiss happens here, so closing the dialog after confirm is up to the
                // callback.
                mDialogCallBack.onConfirm(view);
            }
        });
        contentLayout.addView(buttonLayout);
        // This must run after all four text views are created, since refreshView writes to each of
        // them.
        refreshView();


        mRootLayout.addView(contentLayout, contentLayoutParams);
        return mRootLayout;
    }

    public void refreshView() {
        mGuestTitle.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_title_hint"));
        mGuestHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_hint"));
        mCancel.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_cancel"));
        mConfirm.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm"));
    }

    @Override
    public void onBackPressed() {
        // The back key closes the dialog without calling either callback method.
        dismiss();
    }

    @Override
    public void show() {
        try {
            // The system UI is hidden before the window appears. Any exception from either step is
            // logged under this tag and swallowed, so the dialog may silently not show.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OGuestHintDialog"+e.getMessage());
        }
    }
}
