/*
 * Builds an account-and-password login panel in code and hands both entries to OLoginUserCallBack
 * when the login button is tapped. The view tree is built in onCreate, so the fields exist only
 * after the first show, and refreshView before that does nothing. Sizes follow the shorter screen
 * side so the panel fits in either orientation. The dialog cannot be cancelled and has no close
 * control, so it leaves the screen only when other code dismisses it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OLoginUserCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 账号密码登录弹窗（不使用第三方SDK时）
 */
public class OXiPuLoginDialog extends Dialog {

    private Activity mActivity;
    private OLoginUserCallBack mOLoginUserCallBack;
    private EditIconOrClearLayout mAccountLayout;
    private EditIconOrClearLayout mPawLayout;

    public OXiPuLoginDialog(Activity activity, OLoginUserCallBack callBack) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mOLoginUserCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Neither the back key nor a tap outside closes it.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // The root is clickable, so taps on the space around the panel are consumed by it.
        rootLayout.setClickable(true);

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        layout.setOrientation(LinearLayout.VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        // The shorter side sets the size. Example: 1080 x 2400 gives side 1080, a panel 864 wide
        // and 918 tall.
        int side = Math.min(screenHeight, screenWidth);
        int layoutWidth = (int) (side * 0.8);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, (int) (side * 0.85));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 登录入口不可关闭，标题栏不设返回
        layout.addView(new TitleView(mActivity).setWidth(layoutWidth).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_login")).build());

        int fieldWidth = (int) (layoutWidth * 0.85);
        // With the 864 panel, fields are 734 wide and 124 tall (864 x 0.8 x 0.18 = 124.4, cut to
        // 124); the gaps above the account field, password field and button come to 61, 48 and 86.
        int fieldHeight = (int) (layoutWidth * 0.8 * 0.18);
        mAccountLayout = new EditIconOrClearLayout(mActivity);
        mAccountLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAccountLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        accountParams.topMargin = layoutWidth / 14;
        mAccountLayout.setLayoutParams(accountParams);
        mAccountLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_guest")).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_hint_username")).setIsShowClear(true).setHeight(fieldHeight).build();
        layout.addView(mAccountLayout);

        mPawLayout = new EditIconOrClearLayout(mActivity);
        mPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        mPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        pawParams.topMargin = layoutWidth / 18;
        mPawLayout.setLayoutParams(pawParams);
        // Built like the account field but with its own icon and hint and with
        // setShowPawMode(true).
        mPawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_paw")).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint")).setIsShowClear(true).setHeight(fieldHeight).setShowPawMode(true).build();
        layout.addView(mPawLayout);

        TextView login = new TextView(mActivity);
        login.setGravity(Gravity.CENTER);
        login.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_login"));
        // COMPLEX_UNIT_PX takes the size as pixels, the unit fromPxWidth's result is used in.
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        login.setTextColor(Color.parseColor("#FFFFFF"));
        login.setBackground(Utils.getInstance().setRippleDrawable(mActivity, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(login);
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        loginParams.topMargin = layoutWidth / 10;
        layout.addView(login, loginParams);
        // 登录成功后由登录流程统一关闭弹窗
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever the two fields hold at the moment of the tap, with no check
                // here; a second tap sends them again.
                mOLoginUserCallBack.onLogin(mAccountLayout.getEditText(), mPawLayout.getEditText());
            }
        });

        rootLayout.addView(layout, layoutParams);
        return rootLayout;
    }

    /**
     * 再次显示前清空上次输入
     */
    public void refreshView() {
        // Both fields are made together in initView, so checking one covers both.
        if (mAccountLayout != null) {
            mAccountLayout.setEditText("");
            mPawLayout.setEditText("");
        }
    }

    @Override
    public void show() {
        try {
            // The dialog's window has its own system UI flags, so the bars are hidden on it before
            // it appears.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OXiPuLoginDialog" + e.getMessage());
        }
    }
}
