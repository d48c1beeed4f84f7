/*
 * Builds in code a dialog that lets the current user link their account to another sign-in method,
 * using four panels stacked in one centered frame: a main list of up to three enabled channel
 * buttons, an optional "more" list with the rest, an email and password form, and a confirmation
 * step. Moving between panels never creates views; channel buttons, title back buttons and the
 * back key only hide and show panels built once in initView. Guests start on the main list, while
 * other users see the email form first. Third-party channels are handed off by posting messages to
 * the shared handler. The email path calls NetWorkUtils twice, first sendEmailBindPlatform, which
 * also starts a resend countdown, and then bindPlatform, which ends by dismissing the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OAccUpgradeCallback;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.utils.CountDownTimerUtils;
import com.ixtano.tsdk.common.utils.NetWorkUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.EditIconOrClearLayout;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.List;

/**
 * State lives in these fields: the panels are built once and reused, and the sizes computed in
 * initView feed every later layout call.
 */
public class OAccUpgradeDialog extends Dialog {
    /**
     * True when the user model's account type is exactly "guest" at construction; it picks the
     * starting panel and decides whether leaving the email form closes the dialog or returns to
     * the main list.
     */
    private boolean isGuest;
    private Activity mActivity;
    /**
     * When false, a successful final bind also posts LOGIN_SUCCESS to the shared handler before
     * the upgrade callback runs.
     */
    private boolean mIsLoginSuccess;
    /**
     * All four panels are added to the same root with the same centered size, so visibility alone
     * decides what the user sees, and later-added panels draw over earlier ones. mMoreLayout stays
     * null when isMoreLogin is false, which is why every access to it is null-checked.
     */
    private LinearLayout mLayout, mMoreLayout, mEmailBindLayout, mEmailConfirmLayout;
    /**
     * Clickable resend label on the confirm panel; the countdown disables it and rewrites its
     * text.
     */
    private TextView mSendCodeHint;
    /**
     * Dialog frame size in pixels, set in initView before any button is built, since getMenuLayout
     * and the email panel size themselves from it.
     */
    private int layoutHeight, layoutWidth;
    /**
     * A single countdown is kept here so a new one can cancel the previous one and dismiss can
     * stop it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Only one of these two callbacks is set, depending on which constructor was used; the other
     * stays null, so each call site checks for null.
     */
    private OAccUpgradeCallback mOAccUpgradeCallback;
    private OTitleBackCallback mOTitleBackCallback;

    /**
     * Used when the caller wants to hear about the user leaving the dialog; the upgrade callback
     * stays null, so a finished bind is not reported through a callback. getAccount_type must not
     * return null here, because equals is called on its result.
     */
    public OAccUpgradeDialog(Activity activity, boolean loginSuccess, OTitleBackCallback callback) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mIsLoginSuccess = loginSuccess;
        mOTitleBackCallback = callback;
        if (HCUtils.getUserModel().getAccount_type().equals("guest"))
            isGuest = true;
        else isGuest = false;
    }

    /**
     * Used when the caller wants to hear about a finished bind; close and back actions then have
     * no cancel callback to call. The guest check is the same as in the other constructor.
     */
    public OAccUpgradeDialog(Activity activity, boolean loginSuccess, OAccUpgradeCallback callback) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        mActivity = activity;
        mIsLoginSuccess = loginSuccess;
        mOAccUpgradeCallback = callback;
        if (HCUtils.getUserModel().getAccount_type().equals("guest"))
            isGuest = true;
        else isGuest = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole view tree and the sizes it depends on are built here, so every field read by
        // onBackPressed and the click handlers is set before the dialog can take input.
        setContentView(initView());
        // Back presses still reach the overridden onBackPressed, which walks back through the
        // panels instead of letting the dialog cancel itself.
        setCancelable(false);
        //设置动画
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * @param linearLayout 添加渠道按钮的布局
     * @param isMain       true 主页面 false 更多
     */
    private void runInitSeqUpgrade(LinearLayout linearLayout, boolean isMain) {
        // Walks the upgrade order from Utils and counts enabled keys in num. On the main list the
        // loop stops once three enabled keys are counted; on the more list the first three enabled
        // keys are skipped and the rest are shown. With enabled keys google, facebook, line, email
        // and huawei in that order, the main list gets google, facebook and line and the more list
        // gets email and huawei. An enabled key with no matching case still counts toward the
        // three.
        int num = 0;
        List<String> list = Utils.getInstance().getUpgradeSequence();
        for (int i = 0; i < list.size(); i++) {
            //首页限制显示渠道三个模块
            if (isMain) {
                // Checked before the next key is read, so a fourth enabled key is never looked at
                // on the main list.
                if (num >= 3) break;
            }
            String key = list.get(i);
            boolean isShow = Utils.getInstance().getLoginWaySwitch(key);

            if (isShow) {
                num++;
                if (!isMain) {
                    // The first three enabled keys are already on the main list, so they are
                    // passed over here.
                    if (num <= 3) continue;
                }
                LinearLayout linearLayoutLine;
                switch (key) {
                    // Each channel row reuses the frame size; the label is black on the huawei and
                    // google backgrounds and white on the others.
                    case "huawei":
                        linearLayoutLine = getMenuLayout(layoutWidth, layoutHeight,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_huawei_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_huawei"),
                                Color.parseColor("#000000"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_huawei_upgrade"));

                        linearLayoutLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // HCUtils.clickSleep gets the view and 2000 before the message is
                                // posted; the rest of this path runs wherever BIND_OHW_ACC is
                                // received. The google, facebook and line rows follow the same
                                // pattern with their own messages.
                                HCUtils.clickSleep(v, 2000);
                                //绑定华为
                                Utils.getHandler().sendEmptyMessage(CMHandler.BIND_OHW_ACC);
                            }
                        });
                        linearLayout.addView(linearLayoutLine);
                        break;
                    case "google":
                        linearLayoutLine = getMenuLayout(layoutWidth, layoutHeight,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_google_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_google"),
                                Color.parseColor("#000000"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_google_upgrade"));
                        linearLayoutLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HCUtils.clickSleep(v, 2000);
                                //绑定google
                                Utils.getHandler().sendEmptyMessage(CMHandler.BIND_GOOGLE_ACC);
                            }
                        });
                        linearLayout.addView(linearLayoutLine);
                        break;
                    case "facebook":
                        linearLayoutLine = getMenuLayout(layoutWidth, layoutHeight,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_facebook_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_facebook"),
                                Color.parseColor("#FFFFFF"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_facebook_upgrade"));
                        linearLayoutLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HCUtils.clickSleep(v, 2000);
                                //绑定facebook
                                Utils.getHandler().sendEmptyMessage(CMHandler.BIND_FACEBOOK_ACC);
                            }
                        });
                        linearLayout.addView(linearLayoutLine);
                        break;
                    case "line":
                        linearLayoutLine = getMenuLayout(layoutWidth, layoutHeight,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_line_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_line"),
                                Color.parseColor("#FFFFFF"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_line_upgrade"));
                        linearLayoutLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HCUtils.clickSleep(v, 2000);
                                //绑定line
                                Utils.getHandler().sendEmptyMessage(CMHandler.BIND_LINE_ACC);
                            }
                        });
                        linearLayout.addView(linearLayoutLine);
                        break;
                    // Unlike the other channels, email stays inside this dialog: its row swaps to
                    // the email form instead of posting a message.
                    case "email":
                        linearLayoutLine = getMenuLayout(layoutWidth, layoutHeight,
                                SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_platform_but"),
                                SOCommonUtil.getRes4Mip(mActivity, "o_icon_platform"),
                                Color.parseColor("#FFFFFF"),
                                SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_upgrade"));
                        linearLayoutLine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //平台账号升级 跳转输入邮箱账号
                                if (mLayout != null) {
                                    mLayout.setVisibility(View.GONE);
                                }
                                if (mMoreLayout != null) {
                                    mMoreLayout.setVisibility(View.GONE);
                                }
                                // Hiding both list panels first leaves the form as the only
                                // visible panel.
                                if (mEmailBindLayout != null) {
                                    mEmailBindLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        linearLayout.addView(linearLayoutLine);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Builds the root frame and all four panels, then returns the root for setContentView. The
     * root is clickable, so taps on empty space stop at it.
     */
    private View initView() {
        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        relativeLayout.setFocusableInTouchMode(false);
        relativeLayout.setFocusable(false);
        relativeLayout.setClickable(true);

        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = null;
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);

        // Both branches size the frame from the shorter screen side, so it keeps the same shape in
        // either orientation. A 1080 by 1920 portrait screen gives a frame 864 wide and 918 high,
        // and a 1920 by 1080 landscape screen gives the same 864 by 918.
        if (screenHeight > screenWidth) {
            layoutWidth = (int) (screenWidth * 0.80d);

            layoutHeight = (int) (screenWidth * 0.85d);
            layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        } else {
            layoutHeight = (int) (screenHeight * 0.85d);
            layoutWidth = (int) (screenHeight * 0.80d);

            layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        // This one params object is reused for every panel added to the root, so all four occupy
        // the same centered rectangle.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout relativeLayoutClose = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rPS = new RelativeLayout.LayoutParams(layoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutClose.setLayoutParams(rPS);

        ImageView imageViewClose = new ImageView(mActivity);
        imageViewClose.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity, "o_icon_close"));
        rPS = new RelativeLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 36),
                SODensityUtil.fromPxWidth(mActivity, 36));
        rPS.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        // For Arabic the close icon moves to the left edge and the image itself is forced
        // left-to-right; otherwise it sits at the right edge.
        if (HCUtils.isARLang(mActivity)) {
            imageViewClose.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rPS.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rPS.leftMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        } else {
            rPS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rPS.rightMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        }
        imageViewClose.setLayoutParams(rPS);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the main header dismisses the whole dialog, which also stops any
                // countdown, and then reports a cancel if the back-style callback was supplied.
                dismiss();
                //添加关闭弹出框回调
                if (mOTitleBackCallback != null) {
                    mOTitleBackCallback.onCancel();
                }
            }
        });
        relativeLayoutClose.addView(imageViewClose);

        TextView goodbyeText = new TextView(mActivity);
        goodbyeText.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_acc_upgrade"));
        goodbyeText.setTextColor(Color.parseColor("#606060"));
        goodbyeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        rPS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With the 918-pixel frame height this puts the title 91 pixels below the top of the
        // header row.
        rPS.topMargin = layoutHeight / 10;
        rPS.addRule(RelativeLayout.CENTER_IN_PARENT);
        goodbyeText.setLayoutParams(rPS);
        relativeLayoutClose.addView(goodbyeText);

        mLayout.addView(relativeLayoutClose);

        //初始化渠道
        runInitSeqUpgrade(mLayout, true);

        // The main panel joins the root first, so the more, email and confirm panels draw over it
        // when they are visible.
        relativeLayout.addView(mLayout, layoutParams);

        //更多渠道布局
        if (Utils.getInstance().isMoreLogin()) {
            // The more row is created only when Utils reports more channels; it follows the main
            // list's channel rows and swaps the main panel for the more panel.
            LinearLayout linearLayoutLine = getMenuLayout(layoutWidth, layoutHeight,
                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_more_but"),
                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_more"),
                    Color.parseColor("#FFFFFF"),
                    SOCommonUtil.getRes4LocaleStr(mActivity, "o_more_bind"));
            linearLayoutLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreLayout != null) {
                        mMoreLayout.setVisibility(View.VISIBLE);
                    }
                    if (mLayout != null) {
                        mLayout.setVisibility(View.GONE);
                    }
                }
            });
            mLayout.addView(linearLayoutLine);

            // Starts hidden and is shown only through the more row.
            mMoreLayout = new LinearLayout(mActivity);
            mMoreLayout.setVisibility(View.GONE);
            mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mMoreLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
            mMoreLayout.setOrientation(LinearLayout.VERTICAL);
            TitleView titleView = new TitleView(mActivity);
            titleView.setWidth(layoutWidth)
                    .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_acc_upgrade"))
                    .setTitleBackListener(new OTitleBackCallback() {
                        @Override
                        public void onCancel() {
                            // The more panel's title back returns to the main list instead of
                            // closing the dialog.
                            if (mMoreLayout != null) {
                                mMoreLayout.setVisibility(View.GONE);
                            }
                            if (mLayout != null) {
                                mLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            mMoreLayout.addView(titleView.build());

            //初始化更多渠道
            runInitSeqUpgrade(mMoreLayout, false);
            relativeLayout.addView(mMoreLayout, layoutParams);
        }

        //平台账号页面
        mEmailBindLayout = new LinearLayout(mActivity);
        // For non-guests this form starts visible on top of the main panel, so it must take
        // touches itself; being clickable keeps taps from reaching the panel underneath.
        mEmailBindLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailBindLayout.setClickable(true);
        mEmailBindLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailBindLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(mActivity);
        titleView.setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email_bind"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        //非游客直接退出，游客跳回主页面
                        if (!isGuest) {
                            // A non-guest has no main list to return to, so back from the form
                            // closes the dialog with the cancel callback; a guest came from the
                            // main list and is sent back there.
                            dismiss();
                            //添加关闭弹出框回调
                            if (mOTitleBackCallback != null) {
                                mOTitleBackCallback.onCancel();
                            }
                        } else {
                            if (mLayout != null) {
                                mLayout.setVisibility(View.VISIBLE);
                            }
                            if (mEmailBindLayout != null) {
                                mEmailBindLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        mEmailBindLayout.addView(titleView.build());

        EditIconOrClearLayout emailLayout = new EditIconOrClearLayout(mActivity);
        emailLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        // Field size comes from the frame width: with an 864-pixel frame each field is 734 wide
        // and 124 high, and the bind and next buttons reuse this size.
        int emailLayoutWidth = (int) (layoutWidth * 0.85d);
        int emailLayoutHeight = (int) (layoutWidth * 0.80d * 0.18d);
        LinearLayout.LayoutParams lPS = new LinearLayout.LayoutParams(emailLayoutWidth, emailLayoutHeight);
        lPS.topMargin = layoutHeight / 14;
        emailLayout.setLayoutParams(lPS);
        emailLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_email"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_email_hint"))
                .setIsShowClear(true)
                .setHeight(emailLayoutHeight)
                .build();
        mEmailBindLayout.addView(emailLayout);

        //如果本地有就填充
        if (!isGuest) {
            // Prefilled only for non-guests, and only when the user model has an email bind
            // config; getDefault_email supplies the text.
            if (HCUtils.getUserModel().getBind_email_config() != null)
                emailLayout.setEditText(HCUtils.getUserModel().getBind_email_config().getDefault_email());
        }

        EditIconOrClearLayout pawLayout = new EditIconOrClearLayout(mActivity);
        pawLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_platform_edit_bg"));
        lPS = new LinearLayout.LayoutParams(emailLayoutWidth, emailLayoutHeight);
        lPS.topMargin = layoutHeight / 20;
        pawLayout.setLayoutParams(lPS);
        pawLayout.setIcon(SOCommonUtil.getRes4Mip(mActivity, "o_icon_paw"))
                .setHint(SOCommonUtil.getRes4LocaleStr(mActivity, "o_input_paw_hint"))
                .setIsShowClear(true)
                .setShowPawMode(true)
                .setHeight(emailLayoutHeight)
                .build();
        mEmailBindLayout.addView(pawLayout);

        TextView loginButton = new TextView(mActivity);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind"));
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        loginButton.setTextColor(Color.parseColor("#FFFFFF"));

        int resID = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but");
        // The bind button gets a ripple drawable built from this background, while the next button
        // below uses the plain background.
        loginButton.setBackground(Utils.getInstance().setRippleDrawable(mActivity, resID));

        Utils.getInstance().setScaleLayout(loginButton);
        // This params object is later handed to nextButton as well, so both buttons share width,
        // height and the top margin of the frame height over seven.
        lPS = new LinearLayout.LayoutParams(emailLayoutWidth, emailLayoutHeight);
        lPS.topMargin = layoutHeight / 7;
        loginButton.setLayoutParams(lPS);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //平台绑定 绑定邮箱账号
                NetWorkUtils.getInstance().sendEmailBindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {
                    // On success the form and main panel are hidden, the confirm panel is shown
                    // and the resend countdown starts; on failure the message appears as a short
                    // toast and the form stays.
                    @Override
                    public void onSuccess() {
                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }
                        if (mEmailBindLayout != null) {
                            mEmailBindLayout.setVisibility(View.GONE);
                        }
                        if (mEmailConfirmLayout != null) {
                            mEmailConfirmLayout.setVisibility(View.VISIBLE);
                        }
                        //开始一分钟倒计时
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });
        mEmailBindLayout.addView(loginButton);

        // Guests start on the main list; everyone else starts on this form, layered over the main
        // list.
        if (isGuest) {
            mEmailBindLayout.setVisibility(View.GONE);
        } else {
            mEmailBindLayout.setVisibility(View.VISIBLE);
        }

        //绑定确认页面
        mEmailConfirmLayout = new LinearLayout(mActivity);
        // Clickable for the same reason as the form: it covers the panels beneath it and must not
        // pass touches through.
        mEmailConfirmLayout.setClickable(true);
        mEmailConfirmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmailConfirmLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        mEmailConfirmLayout.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView1 = new TitleView(mActivity);
        titleView1.setWidth(layoutWidth)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind_confirm_email"))
                .setTitleBackListener(new OTitleBackCallback() {
                    @Override
                    public void onCancel() {
                        // Back from the confirm step returns to the form, whose fields still hold
                        // the entered email and password.
                        if (mLayout != null) {
                            mLayout.setVisibility(View.GONE);
                        }
                        if (mEmailBindLayout != null) {
                            mEmailBindLayout.setVisibility(View.VISIBLE);
                        }
                        if (mEmailConfirmLayout != null) {
                            mEmailConfirmLayout.setVisibility(View.GONE);
                        }
                    }
                });
        mEmailConfirmLayout.addView(titleView1.build());

        TextView textView = new TextView(mActivity);
        textView.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_bind_confirm_email_hint"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the hint take all the vertical space that the button and
        // resend label leave free.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(emailLayoutWidth, 0);
        textParams.weight = 1;
        textView.setLayoutParams(textParams);
        mEmailConfirmLayout.addView(textView);

        TextView nextButton = new TextView(mActivity);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_next"));
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
        nextButton.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_but"));
        nextButton.setLayoutParams(lPS);
        // Reads both fields again at click time rather than keeping the values sent by the bind
        // button.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //平台绑定
                NetWorkUtils.getInstance().bindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        // LOGIN_SUCCESS is posted only when the dialog was created with
                        // loginSuccess false; the upgrade callback then runs and the dialog
                        // closes.
                        if (!mIsLoginSuccess) {
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGIN_SUCCESS);
                        }
                        if (mOAccUpgradeCallback != null) {
                            mOAccUpgradeCallback.onSuccess();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });
        mEmailConfirmLayout.addView(nextButton);

        // Set to the plain hint text; startSendCodeTime appends the remaining seconds to it and
        // restores it when the countdown ends.
        mSendCodeHint = new TextView(mActivity);
        mSendCodeHint.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint"));
        mSendCodeHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        mSendCodeHint.setTextColor(Color.parseColor("#878787"));
        int padding = SODensityUtil.fromPxWidth(mActivity, 20);
        mSendCodeHint.setPadding(padding, padding, padding, padding);
        textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = layoutHeight / 40;
        textParams.topMargin = layoutHeight / 40;
        mSendCodeHint.setLayoutParams(textParams);
        mEmailConfirmLayout.addView(mSendCodeHint);
        mSendCodeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends with the current field values; while the countdown runs the label is
                // disabled, so this listener does not fire until it finishes.
                NetWorkUtils.getInstance().sendEmailBindPlatform(mActivity, emailLayout.getEditText(), pawLayout.getEditText(), v, new ONetWorkCallBack() {
                    @Override
                    public void onSuccess() {
                        //开始一分钟倒计时
                        startSendCodeTime();
                    }

                    @Override
                    public void onFailure(String message) {
                        SOToastUtil.showShort(message);
                    }
                });
            }
        });
        // Starts hidden, and is added to the root last so that when shown it draws over every
        // other panel.
        mEmailConfirmLayout.setVisibility(View.GONE);
        relativeLayout.addView(mEmailBindLayout, layoutParams);
        relativeLayout.addView(mEmailConfirmLayout, layoutParams);
        return relativeLayout;
    }

    /**
     * Cancels any running countdown first so two timers never write to the label at once, then
     * starts a new one for 59999 ms ticking every 1000 ms. The hint text is read once here and
     * shared by both callbacks.
     */
    private void startSendCodeTime() {
        if (mCountDownTimerUtils != null)
            mCountDownTimerUtils.cancel();
        String hint = SOCommonUtil.getRes4LocaleStr(mActivity, "o_confirm_send_code_hint");
        mCountDownTimerUtils = new CountDownTimerUtils(59999, 1000, new CountDownTimerUtils.CallBackListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendCodeHint.setEnabled(false);
                // Integer division drops the remainder: 59999 ms left shows as (59) and 1500 ms as
                // (1).
                mSendCodeHint.setText(hint + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Re-enabling the label lets the resend listener fire again.
                mSendCodeHint.setEnabled(true);
                mSendCodeHint.setText(hint);
            }
        });
        mCountDownTimerUtils.start();
    }

    /**
     * Builds one channel row, a ripple-backed horizontal bar holding an icon and a label. For an
     * 864 by 918 frame the bar is 691 by 110, the icon is 55 square, and the top margin is the
     * frame height over twenty, 45.
     */
    private LinearLayout getMenuLayout(int layoutWidth, int layoutHeight, int backgroundRes, int iconRes, int color, String text) {
        LinearLayout linearLayoutLine = new LinearLayout(mActivity);
        Utils.getInstance().setScaleLayout(linearLayoutLine);
        linearLayoutLine.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutLine.setGravity(Gravity.CENTER);
        linearLayoutLine.setBackground(Utils.getInstance().setRippleDrawable(mActivity, backgroundRes));

        int buttonLayoutWidth = (int) (layoutWidth * 0.80d);
        int buttonLayoutHeight = (int) (buttonLayoutWidth * 0.16d);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(buttonLayoutWidth, buttonLayoutHeight);
        rowParams.topMargin = layoutHeight / 20;
        linearLayoutLine.setLayoutParams(rowParams);

        ImageView imageView = new ImageView(mActivity);
        int imageSize = buttonLayoutHeight / 2;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageView.setBackgroundResource(iconRes);
        // In Arabic the icon's gap goes on its left, otherwise on its right, so the
        // fromPxWidth(10) gap sits between icon and label in either direction.
        if (HCUtils.isARLang(mActivity))
            iconParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        else
            iconParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);

        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 22));
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);

        linearLayoutLine.addView(imageView, iconParams);
        linearLayoutLine.addView(textView);
        return linearLayoutLine;
    }

    /**
     * Checks panels from the top down. From the confirm step it returns to the form, from the form
     * it acts like the form's title back, and otherwise it closes the dialog with the cancel
     * callback. The form is checked before that last case because for non-guests the main panel is
     * also visible beneath it. The last case includes the more panel, where the key closes the
     * dialog while that panel's title back returns to the main list. Both panels are read without
     * null checks, which requires initView to have run in onCreate.
     */
    @Override
    public void onBackPressed() {
        if (mEmailConfirmLayout.getVisibility() == View.VISIBLE) {
            if (mLayout != null) {
                mLayout.setVisibility(View.GONE);
            }
            if (mMoreLayout != null) {
                mMoreLayout.setVisibility(View.GONE);
            }
            if (mEmailBindLayout != null) {
                mEmailBindLayout.setVisibility(View.VISIBLE);
            }
            if (mEmailConfirmLayout != null) {
                mEmailConfirmLayout.setVisibility(View.GONE);
            }
        } else if (mEmailBindLayout.getVisibility() == View.VISIBLE) {
            //非游客直接退出，游客跳回主页面
            if (!isGuest) {
                dismiss();
                //添加关闭弹出框回调
                if (mOTitleBackCallback != null) {
                    mOTitleBackCallback.onCancel();
                }
            } else {
                if (mLayout != null) {
                    mLayout.setVisibility(View.VISIBLE);
                }
                if (mEmailBindLayout != null) {
                    mEmailBindLayout.setVisibility(View.GONE);
                }
            }
        } else {
            dismiss();
            if (mOTitleBackCallback != null) {
                mOTitleBackCallback.onCancel();
            }
        }
    }


    @Override
    public void dismiss() {
        // The resend countdown ends with the dialog, so it no longer holds its views.
        if (mCountDownTimerUtils != null)
            mCountDownTimerUtils.cancel();
        super.dismiss();
    }

    /**
     * System UI is hidden for this dialog before it is shown; any exception from either step is
     * caught and logged with its message, so a failed show does not reach the caller.
     */
    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OAccUpgradeDialog" + e.getMessage());
        }
    }
}
