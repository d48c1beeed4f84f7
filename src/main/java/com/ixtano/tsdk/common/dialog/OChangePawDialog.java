/*
 * Builds a non-cancelable form with a title bar, the current account's email, three masked input
 * fields and a submit button. initView builds everything in code and runs from onCreate and again
 * from refreshView. On submit, the three EditTexts go to NetWorkUtils.changePassword: success
 * dismisses the dialog, and failure shows a toast with the returned message. The title bar's back
 * action and the system back key both dismiss the dialog and call onCancel on the constructor's
 * callback, but a successful submit does not.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

public class OChangePawDialog extends Dialog {

    private Activity mActivity;
    private OTitleBackCallback mOTitleBackCallback;
    /**
     * Both layouts are replaced on every initView call. refreshView reads mRootLayout, so it must
     * only be called after onCreate has run.
     */
    private LinearLayout layout;
    private RelativeLayout mRootLayout;

    public OChangePawDialog(Activity activity, OTitleBackCallback OTitleBackCallback) {
        // Uses a different named dialog style from OBindHintDialog; it is also resolved by name at
        // runtime.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mOTitleBackCallback = OTitleBackCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams layoutParams;
        int width;
        // The size comes from the shorter screen side: width is 0.8 of it and height is 0.85 of
        // it. For a shorter side of 1080 that gives 864 by 918.
        if (screenHeight > screenWidth) {
            width = (int) (screenWidth * 0.8);
            layoutParams = new RelativeLayout.LayoutParams(width, (int) (screenWidth * 0.85));
        } else {
            width = (int) (screenHeight * 0.8);
            layoutParams = new RelativeLayout.LayoutParams(width, (int) (screenHeight * 0.85));
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TitleView titleView = new TitleView(mActivity);
        // The TitleView is configured through chained setters, and build() returns the finished
        // bar. Its back action dismisses this dialog before passing onCancel to the outer
        // callback.
        RelativeLayout build = titleView.setWidth(width).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_change_paw"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        OChangePawDialog.this.dismiss();
                        mOTitleBackCallback.onCancel();
                    }
                }).build();
        layout.addView(build);

        int childWidth = (int) (width * 0.85);
        // For width 864, each input and the button are 734 wide and (int) 110.592 = 110 tall.
        int childHeight = (int) (width * 0.8 * 0.16);

        LinearLayout linearLayout_email = new LinearLayout(mActivity);
        linearLayout_email.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams_email = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams_email.topMargin = SODensityUtil.fromPxWidth(mActivity,10);
        linearLayout_email.setLayoutParams(linearParams_email);

        TextView text = new TextView(mActivity);
        text.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_change_paw_email_hint"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 18));
        text.setTextColor(Color.parseColor("#9E9E9E"));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When HCUtils.isARLang is true, the 10-unit gap goes on the label's left side; otherwise
        // it goes on the right.
        if (HCUtils.isARLang(mActivity)){
            textParams.leftMargin = SODensityUtil.fromPxWidth(mActivity,10);
        }else {
            textParams.rightMargin = SODensityUtil.fromPxWidth(mActivity,10);
        }
        linearLayout_email.addView(text,textParams);

        TextView textView = new TextView(mActivity);
        // If getPlatformAccount returns null, the email text is left empty, but the row is still
        // added.
        OPlatformKeepAccModel platformAccount = Utils.getInstance().getPlatformAccount();
        if (platformAccount != null) {
            textView.setText(platformAccount.getEmail());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 18));
        textView.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams textLaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_email.addView(textView,textLaParams);

        layout.addView(linearLayout_email);

        EditIconOrClearLayout oldPawEdit = new EditIconOrClearLayout(mActivity);
        oldPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams oldPawParams = new LinearLayout.LayoutParams(childWidth, childHeight);
        oldPawParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 16);
        oldPawEdit.setLayoutParams(oldPawParams);
        // build() runs after the setters so it sees the clear option, hint, height and the
        // setShowPawMode flag. The other two fields follow the same order.
        oldPawEdit.setIsShowClear(true).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_old_paw"))
                .setHeight(childHeight).setShowPawMode(true).build();
        layout.addView(oldPawEdit);

        EditIconOrClearLayout newPawEdit = new EditIconOrClearLayout(mActivity);
        newPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams newPawParams = new LinearLayout.LayoutParams(childWidth, childHeight);
        newPawParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 14);
        newPawEdit.setLayoutParams(newPawParams);
        newPawEdit.setIsShowClear(true).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_new_paw"))
                .setHeight(childHeight).setShowPawMode(true).build();
        layout.addView(newPawEdit);

        EditIconOrClearLayout confirmPawEdit = new EditIconOrClearLayout(mActivity);
        confirmPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams confirmPawParams = new LinearLayout.LayoutParams(childWidth, childHeight);
        confirmPawParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 14);
        confirmPawEdit.setLayoutParams(confirmPawParams);
        confirmPawEdit.setIsShowClear(true).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_confirm_paw"))
                .setHeight(childHeight).setShowPawMode(true).build();
        layout.addView(confirmPawEdit);


        TextView textButton = new TextView(mActivity);
        textButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        textButton.setTextColor(Color.parseColor("#FFFFFF"));
        textButton.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        int btnRes = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        //设置点击效果
        textButton.setBackground(Utils.getInstance().setRippleDrawable(mActivity, btnRes));
        Utils.getInstance().setScaleLayout(textButton);

        LinearLayout.LayoutParams BtnParams = new LinearLayout.LayoutParams(childWidth, childHeight);
        BtnParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        textButton.setLayoutParams(BtnParams);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the EditText views themselves, not their text, plus the clicked view, so
                // the values are read inside changePassword at click time. On failure the dialog
                // stays open with the entered text kept, so the user can retry.
                NetWorkUtils.getInstance().changePassword(mActivity, oldPawEdit.getEditText(), newPawEdit.getEditText(), confirmPawEdit.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        // Success only dismisses; it does not call mOTitleBackCallback, so the
                        // caller is not told through that path.
                        OChangePawDialog.this.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        SOToastUtil.showShort(msg);
                    }
                });
            }
        });
        layout.addView(textButton);
        mRootLayout.addView(layout, layoutParams);
        return mRootLayout;
    }

    public void refreshView() {
        // Rebuilding discards the old fields, so any typed text is lost. The new button's listener
        // captures the new EditTexts.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void onBackPressed() {
        OChangePawDialog.this.dismiss();
        mOTitleBackCallback.onCancel();
    }

    @Override
    public void show() {
        // As in OBindHintDialog, system UI is hidden first, and any exception is only logged,
        // leaving the caller unaware if showing failed.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OChangePawDialog" + e.getMessage());
        }
    }
}
