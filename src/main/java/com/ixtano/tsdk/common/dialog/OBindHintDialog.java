/*
 * Builds a centered, non-cancelable prompt that shows the current user's openid and a hint chosen
 * by account type, with a main button and a text link below it. initView builds the whole view
 * tree in code and runs once from onCreate, storing the UID and hint views in fields. refresh
 * re-reads HCUtils.getUserModel and rewrites those two views, so it can update the dialog while it
 * is open. Each action dismisses the dialog first and then calls onBind or onJump on the callback
 * given to the constructor.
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

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OBindCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

public class OBindHintDialog extends Dialog {

    /**
     * The mActivity is used both as the dialog context and for every resource and density lookup
     * by name.
     */
    private Activity mActivity;
    private OBindCallBack mOBindCallBack;
    /**
     * The mGuestAcc and mHint stay null until onCreate runs initView, and refresh checks for that,
     * so calling refresh earlier does nothing.
     */
    private TextView mGuestAcc;
    private TextView mHint;

    public OBindHintDialog(Activity activity, OBindCallBack oBindCallBack) {
        // The theme is looked up by name at runtime, so the style name must exist in the host
        // app's resources.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKBgDialog"));
        mActivity = activity;
        mOBindCallBack = oBindCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // With cancel turned off, back presses and outside touches do not close the dialog; only
        // the two actions dismiss it.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Fetches the user model again rather than caching it, so it picks up whatever model HCUtils
     * holds at call time.
     */
    public void refresh(){
        if (mGuestAcc!=null){
            UserModel userModel = HCUtils.getUserModel();
            if (userModel != null){
                mGuestAcc.setText(userModel.getOpenid());
            }
        }
        if (mHint!=null){
            UserModel userModel = HCUtils.getUserModel();
                // An account type of exactly "guest" selects the guest hint; any other type, or a
                // null model, falls back to the email hint.
                if (userModel != null && userModel.getAccount_type().equals("guest")) {
                    mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_bind_hint"));
                }else {
                    mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_email_bind_hint"));
                }
        }
    }

    private View initView() {
        RelativeLayout rel = new RelativeLayout(mActivity);
        rel.setClickable(true);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams layoutParams;
        int height;
        int width;
        // Both dimensions come from the shorter screen side, so the box is the same size in either
        // orientation. For a 1080x1920 screen: width = 864, height = (int) 918.0 = 918.
        if (screenHeight > screenWidth) {
            // 竖屏
            width = (int) (screenWidth * 0.8);
            height = (int) (screenWidth * 0.85);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            //横屏
            height = (int) (screenHeight * 0.85);
            width = (int) (screenHeight * 0.8);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // With width 864, childWidth = (int) 734.4 = 734 and childHeight = (int) 110.592 = 110,
        // which is the shared row size for the button.
        int childWidth = (int) (width * 0.85);
        int childHeight = (int) (width * 0.8 * 0.16);
        TextView textView = new TextView(mActivity);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textView.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        textView.setTextColor(Color.parseColor("#000000"));
        // The title row is width / 5 tall, which is 172 for a width of 864.
        LinearLayout.LayoutParams tittleParams = new LinearLayout.LayoutParams(childWidth, width / 5);
        linearLayout.addView(textView, tittleParams);


        LinearLayout uidLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(uidLayout, linearParams);

        TextView uidLabel = new TextView(mActivity);
        uidLabel.setIncludeFontPadding(false);
        uidLabel.setText("UID: ");
        uidLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        uidLabel.setTextColor(Color.parseColor("#999999"));
        uidLayout.addView(uidLabel);

        // mGuestAcc is left empty when no user model exists yet; a later refresh can fill it in.
        mGuestAcc = new TextView(mActivity);
        mGuestAcc.setIncludeFontPadding(false);
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null){
            mGuestAcc.setText(userModel.getOpenid());
        }
        mGuestAcc.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mGuestAcc.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams guestParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        guestParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 4);
        uidLayout.addView(mGuestAcc, guestParams);

        mHint = new TextView(mActivity);
        mHint.setIncludeFontPadding(false);
        // Applies the same account-type rule as refresh, so the first build and later refreshes
        // agree.
        if (HCUtils.getUserModel() != null && HCUtils.getUserModel().getAccount_type().equals("guest")) {
            mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_bind_hint"));
        }else {
            mHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_email_bind_hint"));
        }
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,SODensityUtil.fromPxWidth(mActivity, 22));
        mHint.setTextColor(Color.parseColor("#000000"));
        // Height 0 with weight 1 makes the hint take all the vertical space left over by the
        // fixed-size rows, which pushes the button and link toward the bottom.
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(childWidth, 0);
        hintParams.weight = 1;
        // The top gap scales with the box: 918 / 18 = 51.
        hintParams.topMargin = height/18;
        linearLayout.addView(mHint, hintParams);

        TextView textButton = new TextView(mActivity);
        textButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textButton.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest_bind"));
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        textButton.setTextColor(Color.parseColor("#FFFFFF"));

        int btnRes = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        //设置点击效果
        textButton.setBackground(Utils.getInstance().setRippleDrawable(mActivity, btnRes));
        Utils.getInstance().setScaleLayout(textButton);
        LinearLayout.LayoutParams BtnParams = new LinearLayout.LayoutParams(childWidth, childHeight);
        linearLayout.addView(textButton, BtnParams);
        // The dialog is dismissed before the callback runs, so the callback can open another
        // dialog without this one still on screen. The callback is used without a null check, so
        // the constructor must receive a non-null one.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OBindHintDialog.this.dismiss();
                mOBindCallBack.onBind();
            }
        });


        LinearLayout buttomToStore = new LinearLayout(mActivity);
        buttomToStore.setGravity(Gravity.CENTER);
        // This row is 80% of the child width and 1.5 rows tall: (int) 587.2 = 587 by 165 for
        // childWidth 734 and childHeight 110. Its bottom margin is 918 / 30 = 30.
        LinearLayout.LayoutParams buttomToStoreLayoutParams = new LinearLayout.LayoutParams((int) (childWidth *0.8),(int)(childHeight * 1.5));
        buttomToStoreLayoutParams.bottomMargin = height/30;
        linearLayout.addView(buttomToStore,buttomToStoreLayoutParams);

        TextView textTTS = new TextView(mActivity);
        textTTS.setIncludeFontPadding(false);
        textTTS.setGravity(Gravity.CENTER);
        textTTS.setText(SOCommonUtil.getRes4LocaleStr(mActivity,"o_guest_menu_jump"));
        textTTS.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        textTTS.setTextColor(Color.parseColor("#5F87F6"));
        // Width 0 with weight 1 lets the link fill the whole row, so the full row area is
        // clickable.
        LinearLayout.LayoutParams TTSLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        TTSLayoutParams.weight = 1;
        buttomToStore.addView(textTTS,TTSLayoutParams);
        textTTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OBindHintDialog.this.dismiss();
                mOBindCallBack.onJump();
            }
        });

        rel.addView(linearLayout, layoutParams);
        return rel;
    }

    @Override
    public void show() {
        // System UI is hidden before super.show so the dialog window opens in that mode. Any
        // exception from either call is only logged, and the caller gets no signal that the dialog
        // may not be showing.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OGuestBindHintDialog" + e.getMessage());
        }
    }
}
