/*
 * A login dialog built entirely in code, holding three panels stacked in one RelativeLayout:
 * email/password login, registration (email, password, agreement checkbox) and a confirmation step
 * with a resend-code countdown. Only one panel is meant to be visible at a time, and clicks,
 * title-bar back buttons and onBackPressed move between them by flipping visibility. Every server
 * action goes through the NetWorkUtils singleton with an ONetWorkCallBack: success either
 * dismisses the dialog or advances to the confirmation panel, and failure shows the message in a
 * short toast. The outside caller hears back through OPlatformCallback, on cancel and on
 * forgot-password. refreshView rebuilds all three panels, and initView calls resetPlatformEdit to
 * refill the login fields from the saved account.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OPlatformCallback;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.model.OPlatformKeepAccModel;
import com.ixtano.tsdk.common.utils.CountDownTimerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 登录弹窗
 *
 */
public class OPlatformLoginDialog extends Dialog {
    /**
     * Receives onCancel (login title back, or back press on the login panel) and onForgotPaw; both
     * are called only after dismiss().
     */
    private OPlatformCallback mOPlatformCallback;
    /**
     * Login email field. resetPlatformEdit fills it from the saved account, and the login click
     * reads its EditText.
     */
    private EditIconOrClearLayout mEmailLayout;
    /**
     * Login password field, shown in password mode. resetPlatformEdit refills it and the login
     * click reads it.
     */
    private EditIconOrClearLayout mPawLayout;
    /**
     * "Keep password" toggle. Its selected state is the value, drawn through a selector
     * background, and it is passed to emailLogin.
     */
    private ImageView mCheckBox;
    /**
     * Resend-code text on the confirmation panel. startSendCodeTime disables it and appends the
     * seconds left while a countdown runs.
     */
    private TextView mSendCodeHint;
    /**
     * Initially visible panel; initView hides the other two.
     */
    private LinearLayout mPlatformLoginLayout;
    private LinearLayout mPlatformRegisterLayout;
    private LinearLayout mPlatformConfirmLayout;
    private Activity mActivity;
    /**
     * Root that centres the panels; refreshView empties it before rebuilding.
     */
    private RelativeLayout mRootLayout;
    private LinearLayout mPlatformRegisterSuccessLayout;
    /**
     * Holds the running countdown so a new one can cancel it first; otherwise two timers would
     * overwrite the same label.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Keeps the Activity for resource lookups, screen measurements and starting the agreement
     * intent. The dialog theme is resolved by resource name.
     */
    public OPlatformLoginDialog(Activity context, OPlatformCallback callback) {
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKDialog"));
        this.mActivity = context;
        this.mOPlatformCallback = callback;

    }

    /**
     * Builds the whole view tree once per creation. Being non-cancelable keeps outside touches
     * from closing the dialog, while back presses still reach the overridden onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Builds all three panels with the same size, based on the shorter screen side. For a
     * 1080x1920 portrait screen the width is (int)(1080*0.8)=864 and the height is
     * (int)(1080*0.85)=918; a 1920x1080 landscape screen gives the same numbers.
     */
    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        mRootLayout.setClickable(true);

        mPlatformLoginLayout = new LinearLayout(mActivity);
        mPlatformLoginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformLoginLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformLoginLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams;
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        int layoutWidth,layoutHeight;
        // Uses the width in portrait and the height otherwise, so the box keeps its 0.8:0.85 shape
        // and fits on either orientation.
        if (screenHeight > screenWidth) {
            layoutWidth = (int) (screenWidth * 0.8);
            layoutHeight = (int) (screenWidth * 0.85);
            layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        } else {
            layoutHeight = (int) (screenHeight * 0.85);
            layoutWidth = (int) (screenHeight * 0.8);
            layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }

        // The three panels later share this one params object, so they sit centred on top of each
        // other.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TitleView mTitleView = new TitleView(mActivity);

        mPlatformLoginLayout.addView(mTitleView.setWidth(layoutWidth).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_login")).setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                dismiss();
                mOPlatformCallback.onCancel();
            }
        }).build());

        mEmailLayout = new EditIconOrClearLayout(mActivity);
        mEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEmailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Field sizes follow the panel width. For width 864 a field is (int)(864*0.85)=734 px wide
        // and (int)(864*0.8*0.18)=124 px tall. The top margins below are 918/14=65, 918/18=51 and
        // 918/24=38 px, using integer division.
        int layoutViewWidth = (int) (layoutWidth * 0.85);
        int layoutViewHeight = (int) (layoutWidth * 0.8 * 0.18);
        LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(layoutViewWidth, layoutViewHeight);
        emailLayoutParams.topMargin = layoutHeight / 14;
        mEmailLayout.setLayoutParams(emailLayoutParams);
        mEmailLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_email")).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint")).setIsShowClear(true).setHeight(layoutViewHeight).build();
        mPlatformLoginLayout.addView(mEmailLayout);

        mPawLayout = new EditIconOrClearLayout(mActivity);
        mPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        mPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams pawLayoutParams = new LinearLayout.LayoutParams(layoutViewWidth, layoutViewHeight);
        pawLayoutParams.topMargin = layoutHeight / 18;
        mPawLayout.setLayoutParams(pawLayoutParams);
        mPawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_paw")).setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint")).setIsShowClear(true).setHeight(layoutViewHeight).setShowPawMode(true).build();
        mPlatformLoginLayout.addView(mPawLayout);

        LinearLayout mForgotLayout = new LinearLayout(mActivity);
        mForgotLayout.setOrientation(LinearLayout.HORIZONTAL);
        mForgotLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams forgotLayoutParams = new LinearLayout.LayoutParams(layoutViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mForgotLayout.setLayoutParams(forgotLayoutParams);

        mCheckBox = new ImageView(mActivity);
        // Starts checked; resetPlatformEdit, which runs later in initView, replaces this with the
        // saved flag when an account is stored.
        mCheckBox.setSelected(true);
        mCheckBox.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_forgot_check_selector"));
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(SODensityUtil.dip2px(mActivity, 15), SODensityUtil.dip2px(mActivity, 15));
        checkParams.leftMargin = SODensityUtil.dip2px(mActivity, 4);
        mCheckBox.setLayoutParams(checkParams);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the label next to it both toggle the same state, so either one is a
                // tap target.
                mCheckBox.setSelected(!mCheckBox.isSelected());
            }
        });
        mForgotLayout.addView(mCheckBox);

        TextView mKeep = new TextView(mActivity);
        mKeep.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_keep_paw"));
        mKeep.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mKeep.setTextColor(Color.parseColor("#ACACAC"));
        mKeep.setSingleLine();
        mKeep.setLines(1);
        // A zero width with weight 2 on both the label and the forgot link splits the row evenly
        // after the fixed 15dp checkbox.
        LinearLayout.LayoutParams keepLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        keepLayoutParams.leftMargin = SODensityUtil.dip2px(mActivity, 4);
        keepLayoutParams.weight = 2;
        mKeep.setLayoutParams(keepLayoutParams);
        mKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setSelected(!mCheckBox.isSelected());
            }
        });
        mForgotLayout.addView(mKeep);

        TextView mForgot = new TextView(mActivity);
        mForgot.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_forgot_paw"));
        mForgot.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mForgot.setTextColor(Color.parseColor("#ACACAC"));
        mForgot.setGravity(Gravity.RIGHT);

        // pad is reused and reassigned before the resend hint, so the value here applies only to
        // the forgot link.
        int pad = SODensityUtil.dip2px(mActivity, 15);
        mForgot.setPadding(pad, pad, 0, pad);

        LinearLayout.LayoutParams forgotParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgotParams.weight = 2;
        mForgot.setLayoutParams(forgotParams);

        mForgotLayout.addView(mForgot);
        mForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before telling the caller, which can then open its own
                // forgot-password screen.
                dismiss();
                mOPlatformCallback.onForgotPaw();
            }
        });
        mPlatformLoginLayout.addView(mForgotLayout);


        LinearLayout mLoginLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(layoutViewWidth, layoutViewHeight);
        loginParams.topMargin = layoutHeight / 24;
        mLoginLayout.setLayoutParams(loginParams);

        TextView register = new TextView(mActivity);
        register.setGravity(Gravity.CENTER);
        register.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_register"));
        register.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        register.setTextColor(Color.parseColor("#97A0A8"));
        register.setBackground(Utils.getInstance().setRippleDrawable(mActivity, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg")));

        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        registerParams.weight = 1;

        mLoginLayout.addView(register, registerParams);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the registration panel. Login input stays in its fields in case the
                // user comes back.
                if (mPlatformRegisterLayout != null) {
                    mPlatformRegisterLayout.setVisibility(View.VISIBLE);
                }
                if (mPlatformLoginLayout != null) {
                    mPlatformLoginLayout.setVisibility(View.GONE);
                }
            }
        });

        TextView login = new TextView(mActivity);
        login.setGravity(Gravity.CENTER);
        login.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_login"));
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        login.setTextColor(Color.parseColor("#FFFFFF"));
        login.setBackground(Utils.getInstance().setRippleDrawable(mActivity, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));

        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // The gap between the two buttons is 8% of the panel width, (int)(864*0.08)=69 px in the
        // example. It goes on the right of the login button when HCUtils.isARLang is true and on
        // the left otherwise.
        if (HCUtils.isARLang(mActivity)) {
            loginButtonParams.rightMargin = (int) (layoutWidth * 0.08);
        } else {
            loginButtonParams.leftMargin = (int) (layoutWidth * 0.08);
        }
        loginButtonParams.weight = 1;
        mLoginLayout.addView(login, loginButtonParams);
        mPlatformLoginLayout.addView(mLoginLayout);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the EditText views, the clicked view and the keep flag. Only success
                // closes the dialog; a failure toasts the message and leaves the input in place
                // for a retry.
                NetWorkUtils.getInstance().emailLogin(mActivity, mEmailLayout.getEditText(), mPawLayout.getEditText(), v, mCheckBox.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });

        // Runs after the login fields exist and only touches them, so it does not need the panels
        // built below.
        resetPlatformEdit();

        mPlatformRegisterLayout = new LinearLayout(mActivity);
        mPlatformRegisterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformRegisterLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformRegisterLayout.setOrientation(LinearLayout.VERTICAL);

        TitleView mRegisterTitleView = new TitleView(mActivity);
        mPlatformRegisterLayout.addView(mRegisterTitleView.setWidth(layoutWidth).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_register")).setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                if (mPlatformRegisterLayout != null) {
                    mPlatformRegisterLayout.setVisibility(View.GONE);
                }
                if (mPlatformLoginLayout != null) {
                    mPlatformLoginLayout.setVisibility(View.VISIBLE);
                }
            }
        }).build());

        EditIconOrClearLayout registerEmailLayout = new EditIconOrClearLayout(mActivity);
        registerEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
        registerEmailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams registerEmailParams = new LinearLayout.LayoutParams(layoutViewWidth, layoutViewHeight);
        registerEmailParams.topMargin = emailLayoutParams.topMargin;
        registerEmailLayout.setLayoutParams(emailLayoutParams);
        registerEmailLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint")).setIsShowClear(true).setHeight(layoutViewHeight).build();
        mPlatformRegisterLayout.addView(registerEmailLayout);

        EditIconOrClearLayout registerPawLayout = new EditIconOrClearLayout(mActivity);
        registerPawLayout.setGravity(Gravity.CENTER_VERTICAL);
        registerPawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        LinearLayout.LayoutParams registerPawParams = new LinearLayout.LayoutParams(layoutViewWidth, layoutViewHeight);
        registerPawParams.topMargin = pawLayoutParams.topMargin;
        registerPawLayout.setLayoutParams(pawLayoutParams);
        registerPawLayout.setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_set_paw_hint")).setIsShowClear(true).setHeight(layoutViewHeight).build();
        mPlatformRegisterLayout.addView(registerPawLayout);

        LinearLayout mRuleLayout = new LinearLayout(mActivity);
        mRuleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRuleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRuleLayout.setLayoutParams(forgotLayoutParams);

        // Agreement checkbox, checked by default. Its state goes to sendEmailActivateCode on both
        // Next and resend.
        ImageView ruleCheckBox = new ImageView(mActivity);
        ruleCheckBox.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_forgot_check_selector"));
        ruleCheckBox.setLayoutParams(checkParams);
        ruleCheckBox.setSelected(true);
        mRuleLayout.addView(ruleCheckBox);

        ruleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleCheckBox.setSelected(!v.isSelected());
            }
        });

        TextView keepRuleHint = new TextView(mActivity);
        keepRuleHint.setGravity(Gravity.CENTER_VERTICAL);
        keepRuleHint.setSingleLine();
        keepRuleHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 16));
        keepRuleHint.setTextColor(Color.parseColor("#858585"));
        keepRuleHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_rule_hint"));

        keepRuleHint.setPadding(SODensityUtil.dip2px(mActivity, 4), SODensityUtil.dip2px(mActivity, 15), 0, SODensityUtil.dip2px(mActivity, 15));
        // Tapping the grey hint toggles the checkbox, while the blue link next to it opens the
        // agreement instead.
        keepRuleHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleCheckBox.setSelected(!ruleCheckBox.isSelected());
            }
        });
        mRuleLayout.addView(keepRuleHint);

        TextView ruleHint = new TextView(mActivity);
        ruleHint.setGravity(Gravity.CENTER_VERTICAL);
        ruleHint.setSingleLine();
        ruleHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 16));
        ruleHint.setTextColor(Color.parseColor("#5286FD"));
        ruleHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_rule_click_hint"));
        ruleHint.setPadding(SODensityUtil.dip2px(mActivity, 4), SODensityUtil.dip2px(mActivity, 15), 0, SODensityUtil.dip2px(mActivity, 15));

        mRuleLayout.addView(ruleHint);
        ruleHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement URL from the config model with an ACTION_VIEW intent. Any
                // exception while building or starting it is only logged, and the dialog stays as
                // it is.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(HCUtils.getConfigModel().getAgreement()));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("HCSDK >>>>", "Exception :" + e.getMessage());
                }
            }
        });
        mPlatformRegisterLayout.addView(mRuleLayout);

        TextView mNextBut = new TextView(mActivity);
        mNextBut.setGravity(Gravity.CENTER);
        mNextBut.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mNextBut.setTextColor(Color.parseColor("#FFFFFF"));
        mNextBut.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        mNextBut.setBackground(Utils.getInstance().setRippleDrawable(mActivity, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(mNextBut);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(layoutViewWidth, layoutViewHeight);
        mNextBut.setLayoutParams(nextParams);
        mPlatformRegisterLayout.addView(mNextBut);

        mNextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an activation code for the registration email and password. On success
                // it hides both other panels, shows confirmation and starts the 60-second resend
                // countdown; failures only toast.
                NetWorkUtils.getInstance().sendEmailActivateCode(mActivity, registerEmailLayout.getEditText(), registerPawLayout.getEditText(), ruleCheckBox.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        if (mPlatformRegisterLayout != null) {
                            mPlatformRegisterLayout.setVisibility(View.GONE);
                        }
                        if (mPlatformLoginLayout != null) {
                            mPlatformLoginLayout.setVisibility(View.GONE);
                        }
                        if (mPlatformConfirmLayout != null) {
                            mPlatformConfirmLayout.setVisibility(View.VISIBLE);
                        }
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });
        // Starts hidden so that only the login panel shows on first display.
        mPlatformRegisterLayout.setVisibility(View.GONE);

        mPlatformConfirmLayout = new LinearLayout(mActivity);
        mPlatformConfirmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlatformConfirmLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mPlatformConfirmLayout.setOrientation(LinearLayout.VERTICAL);


        TitleView mConfirmTitleView = new TitleView(mActivity);
        // Going back from confirmation returns to registration with its fields still filled, so
        // Next can send a new code.
        mPlatformConfirmLayout.addView(mConfirmTitleView.setWidth(layoutWidth).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_register")).setTitleBackListener(new OTitleBackCallback() {
            @Override
            public void onCancel() {
                if (mPlatformRegisterLayout != null) {
                    mPlatformRegisterLayout.setVisibility(View.VISIBLE);
                }
                if (mPlatformLoginLayout != null) {
                    mPlatformLoginLayout.setVisibility(View.GONE);
                }
                if (mPlatformConfirmLayout != null) {
                    mPlatformConfirmLayout.setVisibility(View.GONE);
                }
            }
        }).build());

        TextView confirmHint = new TextView(mActivity);
        confirmHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_register_hint"));
        confirmHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        confirmHint.setTextColor(Color.parseColor("#000000"));
        confirmHint.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint take all the vertical space left above the
        // button and resend text.
        LinearLayout.LayoutParams confirmHintParams = new LinearLayout.LayoutParams(layoutViewWidth, 0);
        confirmHintParams.weight = 1;
        confirmHint.setLayoutParams(confirmHintParams);
        mPlatformConfirmLayout.addView(confirmHint);

        TextView mRegisterBut = new TextView(mActivity);
        mRegisterBut.setGravity(Gravity.CENTER);
        mRegisterBut.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        mRegisterBut.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        mRegisterBut.setTextColor(Color.parseColor("#FFFFFF"));
        mRegisterBut.setBackground(Utils.getInstance().setRippleDrawable(mActivity, SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but")));
        Utils.getInstance().setScaleLayout(mRegisterBut);
        mRegisterBut.setLayoutParams(nextParams);
        // Reuses Next's params object, so this button has the same size as the Next button.
        mRegisterBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先调用注册接口
                NetWorkUtils.getInstance().emailRegister(mActivity, registerEmailLayout.getEditText(), registerPawLayout.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });
        mPlatformConfirmLayout.addView(mRegisterBut);

        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        // Reassigned in width-scaled units, so the resend text's padding grows with the screen
        // like its text size.
        pad = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins both match the login row's top margin, 38 px in the example.
        textParams.topMargin = textParams.bottomMargin = loginParams.topMargin;
        mSendCodeHint.setLayoutParams(textParams);
        mPlatformConfirmLayout.addView(mSendCodeHint);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the same request as Next but only restarts the countdown. While the
                // countdown runs the text is disabled, so taps do not reach this listener.
                NetWorkUtils.getInstance().sendEmailActivateCode(mActivity, registerEmailLayout.getEditText(), registerPawLayout.getEditText(), ruleCheckBox.isSelected(), new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });
        // Hidden until a code has been sent from the registration panel.
        mPlatformConfirmLayout.setVisibility(View.GONE);

        // All three panels are added with the same centred params; visibility alone decides which
        // one the user sees.
        mRootLayout.addView(mPlatformLoginLayout, layoutParams);
        mRootLayout.addView(mPlatformRegisterLayout, layoutParams);
        mRootLayout.addView(mPlatformConfirmLayout, layoutParams);
        return mRootLayout;
    }

    /**
     * Cancels any earlier countdown first, then counts down 59999 ms in 1000 ms ticks. Each tick
     * shows whole seconds by integer division, so 42350 ms left shows as "(42)". onFinish restores
     * the plain hint and re-enables it.
     */
    private void startSendCodeTime() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        // The base text is read once, so each tick appends to the clean hint instead of to the
        // previous "(n)" text.
        String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        mCountDownTimerUtils = new CountDownTimerUtils(59999, 1000, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendCodeHint.setEnabled(false);
                mSendCodeHint.setText(hint + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }
        });
        mCountDownTimerUtils.start();
    }

    /**
     * Refills the login panel from the saved account, if there is one. The email is set only when
     * it is non-empty, while the password and the keep flag are always taken from the model. The
     * null checks let it run before the views exist, in which case it changes nothing.
     */
    public void resetPlatformEdit() {
        OPlatformKeepAccModel model = Utils.getInstance().getPlatformAccount();
        if (model != null) {
            if (!TextUtils.isEmpty(model.getEmail())) {
                if (mEmailLayout != null) {
                    mEmailLayout.setEditText(model.getEmail());
                }
            }
            if (mCheckBox != null) {
                mCheckBox.setSelected(model.isKeepPaw());
            }
            if (mPawLayout != null) {
                mPawLayout.setEditText(model.getPaw());
            }
        }
    }

    /**
     * Discards every view and builds fresh panels, so the dialog returns to the login panel. Typed
     * input is lost except what resetPlatformEdit restores from the saved account.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    /**
     * Mirrors the title-bar back buttons. Confirmation goes back to registration, registration
     * goes back to login, and only the login panel closes the dialog and reports onCancel.
     */
    @Override
    public void onBackPressed() {
        if (mPlatformConfirmLayout.getVisibility() == View.VISIBLE) {
            if (mPlatformRegisterLayout != null) {
                mPlatformRegisterLayout.setVisibility(View.VISIBLE);
            }
            if (mPlatformLoginLayout != null) {
                mPlatformLoginLayout.setVisibility(View.GONE);
            }
            if (mPlatformConfirmLayout != null) {
                mPlatformConfirmLayout.setVisibility(View.GONE);
            }
        } else if (mPlatformRegisterLayout.getVisibility() == View.VISIBLE) {
            if (mPlatformRegisterLayout != null) {
                mPlatformRegisterLayout.setVisibility(View.GONE);
            }
            if (mPlatformLoginLayout != null) {
                mPlatformLoginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            dismiss();
            mOPlatformCallback.onCancel();
        }
    }

    /**
     * Hides the system UI before showing. Any exception from either step is logged and swallowed,
     * so a failure in hideSystemUi also skips super.show and the dialog stays hidden.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OPlatformLoginDialog" + e.getMessage());
        }
    }
}
