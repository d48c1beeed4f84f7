/*
 * A three-step forgot-password flow is built entirely in code, with no layout file. The steps are
 * three panels stacked in one RelativeLayout: email plus image captcha, then an emailed-code
 * confirmation, then the new password. The first panel's button asks NetWorkUtils to email a code.
 * On success, the code panel is laid over the first panel and a 60-second resend countdown starts.
 * Confirming the code swaps to the password panel, and a successful reset dismisses the dialog and
 * calls the caller's callback. Title back buttons and the back key step back one panel at a time,
 * and the shared countdown timer is cancelled whenever it restarts or the dialog closes.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.utils.CountDownTimerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.AuthCodeView;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 忘记密码界面
 * 1、邮箱发送验证码
 * 2、重置密码
 */
public class OForgotPawDialog extends Dialog {

    /**
     * Host activity, used to look up resources by name and passed to every NetWorkUtils call.
     */
    private Activity mActivity;
    /**
     * Caller's callback; its onCancel runs whenever the dialog closes: from the first panel's
     * title back, from the back key on the first panel, or after a successful password reset.
     */
    private OTitleBackCallback mOTitleBackCallback;
    /**
     * First panel (email and captcha); it stays visible under the code panel while that panel is
     * shown.
     */
    private LinearLayout mLayout;
    private LinearLayout mEmailCodeLayout;
    /**
     * Third panel; its visibility is what onBackPressed checks first.
     */
    private LinearLayout mResetPawLayout;
    private LinearLayout mResetPawSuccessLayout;
    /**
     * Both password fields are read by the reset button and cleared each time the reset panel is
     * opened.
     */
    private EditIconOrClearLayout mResetPawEdit;
    private EditIconOrClearLayout mResetPawAgainEdit;
    /**
     * Label that resends the email code when tapped; during the countdown it also shows the
     * seconds left and is disabled.
     */
    private TextView mSendCodeHint;
    /**
     * Null until the first successful send; startSendCodeTime replaces it and dismiss cancels it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * The dialog style is looked up by resource name at runtime rather than through R.
     */
    public OForgotPawDialog(Activity activity, OTitleBackCallback titleBackCallback) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mOTitleBackCallback = titleBackCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All panel fields are assigned inside initView, so the listeners and onBackPressed depend
        // on onCreate having run first.
        setContentView(initView());
        // Touches outside the dialog do not close it; the back key is handled by the onBackPressed
        // override, which steps between panels.
        setCancelable(false);
        //设置弹出和弹入动画
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation")); //设置窗口弹出动画
    }

    /**
     * Builds all three panels and returns the root; only the first panel starts visible.
     */
    private View initView(){
        RelativeLayout layout = new RelativeLayout(mActivity);
        // The root consumes taps without taking focus, so touches in the empty area around the
        // panel do not reach the activity behind the dialog.
        layout.setFocusableInTouchMode(false);//popup窗口后台不可点击
        layout.setFocusable(false);
        layout.setClickable(true);
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int mHeight = SODensityUtil.getScreenHeight(mActivity);
        int mWidth = SODensityUtil.getScreenWidth(mActivity);
        int mParentW = 0;
        int mParentH = 0;
        RelativeLayout.LayoutParams params = null;
        // Both branches size the panel from the shorter screen side, so it keeps the same size in
        // either orientation. For 1080x1920 portrait, mParentW = 864 and mParentH = 918; a
        // 1920x1080 landscape screen gives the same values. A square screen takes the landscape
        // branch.
        if (mHeight > mWidth) {
            mParentW = (int) (mWidth * 0.8);
            mParentH = (int) (mWidth * 0.85);
            //竖屏时弹窗根据宽度调整大小
            params = new RelativeLayout.LayoutParams(mParentW, mParentH);
        } else {
            mParentH = (int) (mHeight * 0.85);
            mParentW = (int) (mHeight * 0.8);
            //横屏时弹窗根据高度调整大小
            params = new RelativeLayout.LayoutParams(mParentW, mParentH);
        }
        // This single params object is reused for all three panels, so they share one size and
        // position and overlap exactly.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);


        //忘记密码
        TitleView mInputEdit = new TitleView(mActivity);
        mInputEdit.setWidth(mParentW);
        mInputEdit.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_retrieve_password"));
        // Back from the first panel leaves the whole flow: it closes the dialog and reports cancel
        // to the caller.
        mInputEdit.setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                dismiss();
                mOTitleBackCallback.onCancel();
            }
        });
        mLayout.addView(mInputEdit.build());
        // Field height and width come from the panel width. With mParentW = 864 and mParentH =
        // 918, fieldHeight = 124, fieldWidth = 734 and mMaginTop = 91.
        final int fieldHeight = (int) (mParentW * 0.8 * 0.18);
        final int fieldWidth = (int) (mParentW * 0.85);
        int mMaginTop = mParentH / 10;

        //邮箱
        final EditIconOrClearLayout emailEdit = new EditIconOrClearLayout(mActivity);
        emailEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        emailEdit.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams emailEditParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        emailEditParams.topMargin = mMaginTop;
        emailEdit.setLayoutParams(emailEditParams);
        emailEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(fieldHeight)
                .build();
        mLayout.addView(emailEdit);

        //验证码
        LinearLayout mAuthCodeLayout = new LinearLayout(mActivity);
        mAuthCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        mAuthCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAuthCodeLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Right padding keeps the captcha image away from the rounded edge of the field
        // background.
        mAuthCodeLayout.setPadding(0,0, SODensityUtil.fromPxWidth(mActivity, 20), 0);
        LinearLayout.LayoutParams authParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        authParams.topMargin = SODensityUtil.fromPxWidth(mActivity,16);
        mAuthCodeLayout.setLayoutParams(authParams);

        final EditIconOrClearLayout auth = new EditIconOrClearLayout(mActivity);
        auth.setPadding(0,0,0,0);
        // Width 0 with weight 2 against the image's weight 1 splits the space left after the
        // separator and its margins 2:1 between the input and the image; a height of -1 fills the
        // row.
        LinearLayout.LayoutParams authEditParams = new LinearLayout.LayoutParams(0,-1);
        authEditParams.weight = 2;
        auth.setLayoutParams(authEditParams);//按权重分配宽度
        auth.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_auth_hint"))
                .setIsShowClear(false)
                .setHeight(fieldHeight)
                .setMaxLength(4)
                .build();
        mAuthCodeLayout.addView(auth);

        //分隔线
        View mAuthLine = new View(mActivity);
        mAuthLine.setBackgroundColor(Color.parseColor("#D6D6D6"));
        // The separator is 1 scaled pixel wide and half the field height, so it is centred by the
        // row's vertical gravity.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity,1), fieldHeight/2);
        lineParams.setMargins(SODensityUtil.fromPxWidth(mActivity,10),0,SODensityUtil.fromPxWidth(mActivity,10),0);
        mAuthLine.setLayoutParams(lineParams);
        mAuthCodeLayout.addView(mAuthLine);

        //验证码图片
        final ImageView mImgCode = new ImageView(mActivity);
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(0, fieldHeight/2);
        codeParams.weight = 1;
        mImgCode.setLayoutParams(codeParams);//按权重分配宽度
        //设置随机验证码图片
        Bitmap bitmap = AuthCodeView.getInstance().createBitmap();
        mImgCode.setImageBitmap(bitmap);

        mAuthCodeLayout.addView(mImgCode);
        // Tapping the image draws a new captcha, which replaces the code sent on the next attempt.
        mImgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = AuthCodeView.getInstance().createBitmap();
                mImgCode.setImageBitmap(bitmap);
            }
        });
        mLayout.addView(mAuthCodeLayout);

        //下一步
        TextView mLogin = new TextView(mActivity);
        mLogin.setGravity(Gravity.CENTER);
        mLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (SODensityUtil.fromPxWidth(mActivity,24)));
        mLogin.setTextColor(Color.parseColor("#FFFFFF"));
        mLogin.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        int mBgColor = SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but");
        mLogin.setBackground(Utils.getInstance().setRippleDrawable(mActivity, mBgColor));
        Utils.getInstance().setScaleLayout(mLogin);//设置按钮缩放动画
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        loginParams.topMargin = mMaginTop;
        mLogin.setLayoutParams(loginParams);
        mLayout.addView(mLogin);
        // Sends the email, the captcha's expected code and the typed captcha to NetWorkUtils,
        // which does the checking. On failure the message is shown as a toast. On success the code
        // panel opens and the countdown starts.
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邮箱发送验证码
                NetWorkUtils.getInstance().sendEmailResetPaw(mActivity,
                        emailEdit.getEditText(),AuthCodeView.getInstance().getCode(),
                        auth.getEditText(),
                        new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                // mEmailCodeLayout is assigned later in initView, but this
                                // callback runs only after a click, so it is set by then.
                                if (mEmailCodeLayout != null) {
                                    // The first panel is not hidden here; the code panel draws on
                                    // top because it was added to the root after it.
                                    mEmailCodeLayout.setVisibility(View.VISIBLE);
                                }
                                startSendCodeTime();
                            }

                            @Override
                            public void onFailure(String err_msg) {
                                SOToastUtil.showShort(err_msg);
                            }
                        });
            }
        });

        /***************************************************************************
         * 邮箱验证码重置密码
         ***************************************************************************/
        mEmailCodeLayout = new LinearLayout(mActivity);
        // Being clickable, this panel consumes taps so they do not fall through to the
        // still-visible first panel underneath.
        mEmailCodeLayout.setClickable(true);
        mEmailCodeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailCodeLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailCodeLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(mActivity);
        titleView.setWidth(mParentW);
        titleView.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_retrieve_password"));
        // Title back hides only this overlay, which reveals the first panel again with its inputs
        // unchanged.
        titleView.setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }
                if (mEmailCodeLayout != null) {
                    mEmailCodeLayout.setVisibility(View.GONE);
                }
            }
        });
        mEmailCodeLayout.addView(titleView.build());
        TextView mFBHint = new TextView(mActivity);
        mFBHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_retrieve_paw_hint"));
        mFBHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,SODensityUtil.fromPxWidth(mActivity,22));
        mFBHint.setTextColor(Color.parseColor("#000000"));
        mFBHint.setGravity(Gravity.CENTER_VERTICAL);
        // Height 0 with weight 1 lets the hint fill whatever vertical space the title, button and
        // resend label leave.
        LinearLayout.LayoutParams fbHintParams = new LinearLayout.LayoutParams(fieldWidth, 0);
        fbHintParams.weight = 1;
        mFBHint.setLayoutParams(fbHintParams);//按权重分配高度
        mEmailCodeLayout.addView(mFBHint);

        TextView mFBNext = new TextView(mActivity);
        mFBNext.setGravity(Gravity.CENTER);
        mFBNext.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        mFBNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (SODensityUtil.fromPxWidth(mActivity,24)));
        mFBNext.setTextColor(Color.parseColor("#FFFFFF"));
        int mBgColorNext = SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but");
        mFBNext.setBackground(Utils.getInstance().setRippleDrawable(mActivity, mBgColorNext));
        Utils.getInstance().setScaleLayout(mFBNext);//设置按钮缩放动画
        // Reuses the first panel's button params object, so this button gets the same size and top
        // margin; changing that object affects both buttons.
        mFBNext.setLayoutParams(loginParams);
        mFBNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1、验证邮箱和验证码的正确性
                NetWorkUtils.getInstance().checkResetPaw(mActivity,emailEdit.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        //验证成功，则显示重置密码界面
                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }
                        if (mEmailCodeLayout != null) {
                            mEmailCodeLayout.setVisibility(View.GONE);
                        }
                        if (mResetPawLayout != null) {
                            mResetPawLayout.setVisibility(View.VISIBLE);
                        }
                        //清空上一次编辑内容
                        if (mResetPawEdit != null) {
                            mResetPawEdit.setEditText("");
                            mResetPawAgainEdit.setEditText("");
                        }
                    }

                    @Override
                    public void onFailure(String err_msg) {
                        SOToastUtil.showShort(err_msg);
                    }
                });
            }
        });

        mEmailCodeLayout.addView(mFBNext);
        //邮箱获取验证码
        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setGravity(Gravity.CENTER);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity,20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        int mPaddingV = SODensityUtil.fromPxWidth(mActivity,20);
        mSendCodeHint.setPadding(mPaddingV,mPaddingV,mPaddingV,mPaddingV);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-2, -2);
        // Vertical margins of one fortieth of the panel height, for example 918 / 40 = 22.
        hintParams.topMargin = hintParams.bottomMargin = mParentH/40;
        mSendCodeHint.setLayoutParams(hintParams);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtils.getInstance().sendEmailResetPaw(mActivity,
                        emailEdit.getEditText(),AuthCodeView.getInstance().getCode(),
                        auth.getEditText(),
                        new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                startSendCodeTime();
                            }

                            @Override
                            public void onFailure(String err_msg) {
                                SOToastUtil.showShort(err_msg);
                            }
                        });
            }
        });
        mEmailCodeLayout.addView(mSendCodeHint);
        // Hidden until the first send succeeds.
        mEmailCodeLayout.setVisibility(View.GONE);

        /***************************************************************************
         * 密码重置界面（一样的密码）
         ***************************************************************************/
        mResetPawLayout = new LinearLayout(mActivity);
        mResetPawLayout.setClickable(true);
        mResetPawLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mResetPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mResetPawLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView resetPawTitle = new TitleView(mActivity);
        resetPawTitle.setWidth(mParentW);
        resetPawTitle.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_reset_paw"));
        // Back from the reset panel skips the code panel and returns straight to the first panel.
        resetPawTitle.setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }
                if (mEmailCodeLayout != null) {
                    mEmailCodeLayout.setVisibility(View.GONE);
                }
                if (mResetPawLayout != null) {
                    mResetPawLayout.setVisibility(View.GONE);
                }
            }
        });
        mResetPawLayout.addView(resetPawTitle.build());
        mResetPawEdit = new EditIconOrClearLayout(mActivity);
        mResetPawEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams userEditParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        userEditParams.topMargin = mMaginTop;
        mResetPawEdit.setLayoutParams(userEditParams);
        // Password mode is turned on for both fields.
        mResetPawEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setHeight(fieldHeight)
                .setShowPawMode(true)
                .build();
        mResetPawLayout.addView(mResetPawEdit);
        mResetPawAgainEdit = new EditIconOrClearLayout(mActivity);
        mResetPawAgainEdit.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawEditParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        pawEditParams.topMargin = SODensityUtil.fromPxWidth(mActivity,14);
        mResetPawAgainEdit.setLayoutParams(pawEditParams);
        mResetPawAgainEdit.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_again"))
                .setIsShowClear(true)
                .setHeight(fieldHeight)
                .setShowPawMode(true)
                .build();
        mResetPawLayout.addView(mResetPawAgainEdit);
        //下一步 密码重置
        TextView mResetPawNext = new TextView(mActivity);
        mResetPawNext.setGravity(Gravity.CENTER);
        mResetPawNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (SODensityUtil.fromPxWidth(mActivity,24)));
        mResetPawNext.setTextColor(Color.parseColor("#FFFFFF"));
        mResetPawNext.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        int mResetLoginBgColor = SOCommonUtil.getRes4Dra(mActivity,"o_bg_oversea_but");
        mResetPawNext.setBackground(Utils.getInstance().setRippleDrawable(mActivity, mResetLoginBgColor));
        Utils.getInstance().setScaleLayout(mResetPawNext);//设置按钮缩放动画
        LinearLayout.LayoutParams resetLoginParams = new LinearLayout.LayoutParams(fieldWidth, fieldHeight);
        resetLoginParams.topMargin = mMaginTop;
        mResetPawNext.setLayoutParams(resetLoginParams);
        mResetPawLayout.addView(mResetPawNext);
        mResetPawNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email, both password entries and the clicked view go to resetPaw, which does
                // the validation. On success the dialog closes and the caller is notified through
                // onCancel, the same callback used for leaving the flow.
                NetWorkUtils.getInstance().resetPaw(mActivity, emailEdit.getEditText(),
                        mResetPawEdit.getEditText(), mResetPawAgainEdit.getEditText(),
                        v, new ONetWorkCallBack() {
                            @Override
                            public void onSuccess() {
                                dismiss();
                                mOTitleBackCallback.onCancel();
                            }

                            @Override
                            public void onFailure(String err_msg) {
                                SOToastUtil.showShort(err_msg);
                            }
                        });

            }
        });
        // Hidden until checkResetPaw succeeds.
        mResetPawLayout.setVisibility(View.GONE);

        // Adding order sets drawing order: the reset panel is on top, then the code panel, then
        // the first panel.
        layout.addView(mLayout, params);
        layout.addView(mEmailCodeLayout, params);
        layout.addView(mResetPawLayout, params);

        return layout;
    }

    /*****************************************************************************
     * 重新发送验证码倒计时
     *****************************************************************************/
    private void startSendCodeTime() {
        // Any running countdown is cancelled first, so two timers never write to the same label.
        if(mCountDownTimerUtils != null){
            mCountDownTimerUtils.cancel();
        }
        final String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        // Runs 59999 ms with a 1000 ms tick, and the label shows the whole seconds left by integer
        // division. For example, 59999 shows 59 and 1500 shows 1.
        mCountDownTimerUtils = new CountDownTimerUtils(59999L, 1000L, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label is disabled on every tick, so it cannot be tapped to resend until
                // onFinish enables it again.
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(hint + "("+millisUntilFinished / 1000+")");
            }

            @Override
            public void onFinish() {
                // Restores the plain hint text and allows resending again.
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }
        });
        mCountDownTimerUtils.start();
    }

    /**
     * 监听安卓物理返回键
     */
    @Override
    public void onBackPressed() {
        // The reset panel is checked first; while it is visible, the code panel is already gone.
        // Each press steps back one level, and only a press on the first panel closes the dialog.
        if (mResetPawLayout.getVisibility() == View.VISIBLE) {
            if (mLayout != null) {
                mLayout.setVisibility(View.VISIBLE);
            }
            if (mEmailCodeLayout != null) {
                mEmailCodeLayout.setVisibility(View.GONE);
            }
            if (mResetPawLayout != null) {
                mResetPawLayout.setVisibility(View.GONE);
            }
        } else if (mEmailCodeLayout.getVisibility() == View.VISIBLE) {
            if (mLayout != null) {
                mLayout.setVisibility(View.VISIBLE);
            }
            if (mEmailCodeLayout != null) {
                mEmailCodeLayout.setVisibility(View.GONE);
            }
        } else {
            dismiss();
            mOTitleBackCallback.onCancel();
        }
    }

    @Override
    public void dismiss() {
        // The resend countdown ends with the dialog, so it no longer holds its views.
        if(mCountDownTimerUtils != null){
            // Cancelling here also covers every path that closes the dialog, since they all call
            // dismiss.
            mCountDownTimerUtils.cancel();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window is shown. Any exception from either call is
            // logged and swallowed, so the dialog may simply not appear.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){
            Log.d("HCSDK >>>>", "show OForgotPawDialog"+e.getMessage());
        }
    }
}
