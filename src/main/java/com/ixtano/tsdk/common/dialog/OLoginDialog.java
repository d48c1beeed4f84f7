/*
 * Builds a login chooser dialog entirely in code that cannot be cancelled; its main panel shows up
 * to three enabled login ways, and an optional second panel lists the rest. initView sizes the
 * panel from the screen and asks runInitSeqLogin to fill each panel from the ordered sequence and
 * switches held by the Utils singleton. getMenuLayout builds each button and marks the one
 * matching the last login account. A tap on a button is forwarded to OLoginCallBack.onAbroadLogin
 * with a way key and the tapped view, while the more button and the back key only switch which
 * panel is visible. Four invisible corner views count taps in Utils and report a developer login
 * once every corner has been tapped twice.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.callback.OLoginCallBack;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.common.view.TitleView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.List;

/**
 * The login list pop-up window
 */
public class OLoginDialog extends Dialog {

    /**
     * Activity used to resolve every resource by name and to create all child views.
     */
    private Activity mActivity;
    /**
     * Outer container holding the corner tap targets and both centered panels; initView replaces
     * it on each call.
     */
    private RelativeLayout mRootLayout;
    /**
     * Main panel with the title, the first login ways, the optional more button and the customer
     * service link.
     */
    private LinearLayout mLayout;
    /**
     * Receives every login choice, including the developer one from the corner taps.
     */
    private OLoginCallBack mLoginCallBack;
    /**
     * Second panel with the remaining login ways; it is created only when more login is enabled
     * and stays hidden until the more button is tapped.
     */
    private LinearLayout mMoreLayout;
    /**
     * Panel width in pixels, set by initView before any button is built, because getMenuLayout
     * derives button sizes from it.
     */
    private int layoutWidth;
    /**
     * Panel height in pixels, set together with layoutWidth and used for vertical margins.
     */
    private int layoutHeight;

    public OLoginDialog(Activity activity, OLoginCallBack loginCallBack) {
        // The dialog theme is looked up by resource name at run time rather than through a
        // generated R constant.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
        this.mLoginCallBack = loginCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = initView();
        setContentView(view);
        // With cancelling off, neither the back key nor outside touches close the dialog, so a
        // choice must go through the callback or dismiss.
        setCancelable(false);
        Window window = getWindow();
        // Enter and exit animations come from a style that is also resolved by name.
        window.setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    /**
     * Initialize the login sequence
     */
    private void runInitSeqLogin(LinearLayout layout, boolean first) {
        // Walks the ordered login keys and counts only the enabled ones. With first set, it adds
        // the first three enabled ways and returns once the count reaches three; otherwise it adds
        // only the fourth enabled way onward, so the two passes split the list without overlap.
        // Example: the sequence guest, facebook (off), line, google, email puts guest, line and
        // google in the main panel and email in the more panel.
        List<String> listSeq = Utils.getInstance().getLoginSequence();
        int loginWaySum = 0;
        for (int i = 0; i < listSeq.size(); i++) {
            // Checked before the next key is read, so in the first pass the loop stops right after
            // the third enabled way.
            if (first && loginWaySum >= 3) {
                return;
            }
            String key = listSeq.get(i);
            // An enabled key that matches no case below still counts toward the split but adds no
            // button, which can push later ways into the more panel.
            if (Utils.getInstance().getLoginWaySwitch(key)) {
                loginWaySum++;
                // In the second pass, ways one to three are skipped because the main panel already
                // shows them.
                if (first || loginWaySum >= 4) {
                    switch (key) {
                        case "guest": {
                            int resId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_guest_but");
                            // For this SDK type, the guest button reuses the background of the
                            // more button.
                            if (HCUtils.getSDKType() == HCConfigInfo.TYPE_OHWSDK) {
                                resId = SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_more_but");
                            }
                            RelativeLayout guestMenu = getMenuLayout(layoutWidth, layoutHeight,
                                    resId,
                                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_guest"),
                                    Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_new_guest_login"), key);
                            // Each click forwards a fixed way key plus the tapped item, and the
                            // login flow itself is left to the callback.
                            guestMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginCallBack.onAbroadLogin("guest", guestMenu);
                                }
                            });
                            // Items are appended in sequence order, so the key list order is the
                            // on-screen order.
                            layout.addView(guestMenu);
                            break;
                        }
                        case "facebook": {
                            // The literal facebook is passed as the last-login key instead of key;
                            // both hold the same text in this case.
                            RelativeLayout fbMenu = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_facebook_but"),
                                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_facebook"),
                                    Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_facebook"), "facebook");
                            fbMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginCallBack.onAbroadLogin("facebook", fbMenu);
                                }
                            });
                            layout.addView(fbMenu);
                            break;
                        }
                        case "line": {
                            RelativeLayout lineMenu = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_line_but"),
                                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_line"),
                                    Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_line"), key);
                            lineMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginCallBack.onAbroadLogin("line", lineMenu);
                                }
                            });
                            layout.addView(lineMenu);
                            break;
                        }
                        case "google": {
                            // Google and Huawei labels use black text, unlike the white used by
                            // the other ways.
                            RelativeLayout googleMenu = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_google_but"),
                                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_google"),
                                    Color.parseColor("#000000"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_google"), key);
                            googleMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginCallBack.onAbroadLogin("google", googleMenu);
                                }
                            });
                            layout.addView(googleMenu);
                            break;
                        }
                        case "huawei": {
                            RelativeLayout googleMenu = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_huawei_but"),
                                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_huawei"),
                                    Color.parseColor("#000000"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_sign_in_with_huawei"), key);
                            googleMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoginCallBack.onAbroadLogin("huawei", googleMenu);
                                }
                            });
                            layout.addView(googleMenu);
                            break;
                        }
                        case "email": {
                            RelativeLayout mailMenu = getMenuLayout(layoutWidth, layoutHeight,
                                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_platform_but"),
                                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_platform"),
                                    Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_platform_login"), key);
                            mailMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the email way dismisses this dialog before calling
                                    // back; the other ways leave it open.
                                    dismiss();
                                    mLoginCallBack.onAbroadLogin("email", mailMenu);
                                }
                            });
                            layout.addView(mailMenu);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Initialize the view and default the quick login
     */
    private View initView() {
        // Builds the whole tree afresh on each call so refreshView can call it again; mRootLayout,
        // mLayout and the panel size fields are overwritten each time.
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setFocusableInTouchMode(false);
        mRootLayout.setFocusable(false);
        // A clickable root consumes taps on the empty area around the panel.
        mRootLayout.setClickable(true);
        mLayout = new LinearLayout(mActivity);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login"));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int height = SODensityUtil.getScreenHeight(mActivity);
        int width = SODensityUtil.getScreenWidth(mActivity);
        RelativeLayout.LayoutParams params = null;
        // The panel is sized from the shorter screen side. Example: portrait 1080x2340 gives width
        // 864 and height 918, and landscape 2340x1080 gives the same 864x918 from the height; a
        // square screen takes the else branch.
        if (height > width) {
            layoutWidth = (int) (width * 0.8);
            layoutHeight = (int) (width * 0.85);
            params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        } else {
            layoutHeight = (int) (height * 0.85);
            layoutWidth = (int) (height * 0.8);
            params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        // The same params object is reused for the more panel, so both panels occupy the same
        // centered box.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView tv = new TextView(mActivity);
        tv.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_select_login"));
        tv.setTextColor(Color.parseColor("#606060"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits a tenth of the panel height from the top, which is 91 px for a 918 px
        // panel.
        tvParams.topMargin = layoutHeight / 10;
        mLayout.addView(tv, tvParams);
        // The four transparent corner targets are added to the root before the panels, so the
        // panels draw above them where they overlap.
        for (int i = 0; i < 4; i++) {
            View devMenu = getDevMenuLayout(i);
            // Copied to an effectively final local because the anonymous listener cannot capture
            // the changing loop variable.
            int finalI = i;
            devMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShowMenu(finalI, devMenu);
                }
            });
            mRootLayout.addView(devMenu);
        }
        // Must run after layoutWidth and layoutHeight are set above, since every button size
        // derives from them.
        runInitSeqLogin(mLayout, true);
        // The more button follows the first three ways; its key more_login lets it carry the
        // last-login badge if the stored value matches.
        if (Utils.getInstance().isMoreLogin()) {
            RelativeLayout moreMenu = getMenuLayout(layoutWidth, layoutHeight,
                    SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_login_more_but"),
                    SOCommonUtil.getRes4Mip(mActivity, "o_icon_more"),
                    Color.parseColor("#FFFFFF"), SOCommonUtil.getRes4LocaleStr(mActivity, "o_more_login"), "more_login");
            moreMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mMoreLayout is assigned further down in this method, after this listener is
                    // created, so it is read at click time rather than captured.
                    if (mMoreLayout != null) {
                        mMoreLayout.setVisibility(View.VISIBLE);
                    }
                    if (mLayout != null) {
                        mLayout.setVisibility(View.GONE);
                    }
                }
            });
            mLayout.addView(moreMenu);
        }
        LinearLayout serviceLayout = new LinearLayout(mActivity);
        serviceLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams serviceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The service link sits a 25th of the panel height below the buttons. The icon is 4.4% by
        // 4.6% of the panel width, e.g. 38x39 px with a 13 px gap for an 864 px panel.
        serviceParams.topMargin = layoutHeight / 25;
        int serviceIcon = SOCommonUtil.getRes4Mip(mActivity, "o_icon_login_service");
        ImageView serviceImg = new ImageView(mActivity);
        serviceImg.setBackgroundResource(serviceIcon);
        LinearLayout.LayoutParams serviceImgParams = new LinearLayout.LayoutParams((int)(layoutWidth * 0.044), (int)(layoutWidth * 0.046));
        serviceImgParams.rightMargin = (int) (layoutWidth * 0.016);
        serviceImgParams.gravity = Gravity.CENTER_VERTICAL;
        TextView serviceTv = new TextView(mActivity);
        serviceTv.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_service"));
        serviceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceTv.getPaint().setAntiAlias(true);
        serviceTv.setTextColor(Color.parseColor("#197AFC"));
        serviceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 18));
        serviceLayout.addView(serviceImg, serviceImgParams);
        serviceLayout.addView(serviceTv);
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service is opened on the activity returned by HCUtils, not on
                // mActivity.
                HCUtils.customerService(HCUtils.getActivity(), null);
            }
        });
        mLayout.addView(serviceLayout, serviceParams);

        // The main panel is added after the corner targets so it draws above them.
        mRootLayout.addView(mLayout, params);
        // isMoreLogin is read again here; the more button above and this panel are both gated on
        // it.
        if (Utils.getInstance().isMoreLogin()) {
            mMoreLayout = new LinearLayout(mActivity);
            mMoreLayout.setVisibility(View.GONE);
            mMoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mMoreLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
            mMoreLayout.setOrientation(LinearLayout.VERTICAL);
            // The title bar's back action returns to the main panel, reversing what the more
            // button does.
            View titleView = new TitleView(mActivity).setWidth(layoutWidth).setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "o_more_login")).setTitleBackListener(new OTitleBackCallback() {
                @Override
                public void onCancel() {
                    if (mMoreLayout != null) {
                        mMoreLayout.setVisibility(View.GONE);
                    }
                    if (mLayout != null) {
                        mLayout.setVisibility(View.VISIBLE);
                    }
                }
            }).build();
            mMoreLayout.addView(titleView);
            // Second pass, which adds only the fourth and later enabled ways.
            runInitSeqLogin(mMoreLayout, false);

            mRootLayout.addView(mMoreLayout, params);
        }

        return mRootLayout;
    }

    /**
     * View of a single login item
     */
    private RelativeLayout getMenuLayout(int layoutWidth, int layoutHeight, int backgroundRes, int iconRes, int iconColor, String title, String switchKey) {
        // The item is 80% of the panel width wide and 19% of that tall. Example for an 864x918
        // panel: a 691x131 item with a 22 px top margin, a 110 px button aligned to the item's
        // bottom, a free strip above it, and a 45 px square icon.
        int layoutW = (int) (layoutWidth * 0.8);
        int layoutH = (int) (layoutW * 0.19);
        RelativeLayout layout = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutW, layoutH);
        layoutParams.topMargin = layoutHeight / 40;
        layout.setLayoutParams(layoutParams);
        Utils.getInstance().setScaleLayout(layout);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setBackground(Utils.getInstance().setRippleDrawable(mActivity, backgroundRes));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        int buttonHeight = (int) (layoutW * 0.16);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(layoutW, buttonHeight);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.setLayoutParams(imgParams);
        ImageView iconImg = new ImageView(mActivity);
        LinearLayout.LayoutParams iconImgParams = new LinearLayout.LayoutParams((int) (buttonHeight / 2.4), (int) (buttonHeight / 2.4));
        iconImg.setBackgroundResource(iconRes);
        // For Arabic, the 10-unit gap goes on the icon's left instead of its right.
        if (HCUtils.isARLang(mActivity)) {
            iconImgParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            iconImgParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        TextView tv = new TextView(mActivity);
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        tv.setTextColor(iconColor);
        tv.setGravity(Gravity.CENTER);
        linearLayout.addView(iconImg, iconImgParams);
        linearLayout.addView(tv);
        layout.addView(linearLayout);
        // Adds a badge when the stored last-login key equals this item's switch key; an empty or
        // null stored value adds none.
        String lastName = Utils.getInstance().getLastTimeLoginAccount();
        if (!TextUtils.isEmpty(lastName) && lastName.equals(switchKey)) {
            TextView lastTv = new TextView(mActivity);
            lastTv.setGravity(Gravity.CENTER);
            lastTv.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_login_history"));
            lastTv.setTextColor(Color.parseColor("#FFFFFF"));
            lastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 14));
            lastTv.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_last_time"));
            lastTv.setPadding(SODensityUtil.fromPxWidth(mActivity, 16), SODensityUtil.fromPxWidth(mActivity, 2), SODensityUtil.fromPxWidth(mActivity, 16), SODensityUtil.fromPxWidth(mActivity, 2));
            RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no vertical rule, the badge sits at the top of the item, in the left corner for
            // Arabic (with its text kept left to right) and the right corner otherwise.
            if (HCUtils.isARLang(mActivity)) {
                lastTv.setTextDirection(View.TEXT_DIRECTION_LTR);
                tvparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvparams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 20);
            } else {
                tvparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tvparams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 20);
            }
            lastTv.setLayoutParams(tvparams);
            layout.addView(lastTv);
        }
        return layout;
    }

    /**
     * Developer login transparent button
     */
    private View getDevMenuLayout(int pos) {
        View view = new View(mActivity);
        // Each target is a 100 dp square view with no background. Position 0 aligns to the
        // parent's start edge, 1 to the right, 2 to the bottom and 3 to the bottom right, and
        // without a vertical rule a target stays at the top. Any other position keeps the default
        // top placement.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SODensityUtil.dip2px(mActivity, 100), SODensityUtil.dip2px(mActivity, 100));
        switch (pos) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Record click on the transparent button
     */
    private void setShowMenu(int pos, View menu) {
        // Each corner has its own counter in the Utils singleton, capped at 2, so repeated taps on
        // one corner can never reach the total alone.
        int showMenu1 = Utils.getInstance().getShowMenu1();
        switch (pos) {
            case 0:
                if (showMenu1 < 2) {
                    Utils.getInstance().setShowMenu1(showMenu1 + 1);
                }
                break;
            case 1:
                int showMenu2 = Utils.getInstance().getShowMenu2();
                if (showMenu2 < 2) {
                    Utils.getInstance().setShowMenu2(showMenu2 + 1);
                }
                break;
            case 2:
                int showMenu3 = Utils.getInstance().getShowMenu3();
                if (showMenu3 < 2) {
                    Utils.getInstance().setShowMenu3(showMenu3 + 1);
                }
                break;
            case 3:
                int showMenu4 = Utils.getInstance().getShowMenu4();
                if (showMenu4 < 2) {
                    Utils.getInstance().setShowMenu4(showMenu4 + 1);
                }
                break;
        }
        // Because of the cap, a total of 8 is reached only when all four counters are 2, that is,
        // once every corner has been tapped at least twice in any order. The counters are reset
        // before the callback, so the next trigger again needs two taps per corner.
        int totalCount = Utils.getInstance().getShowMenu1() + Utils.getInstance().getShowMenu2() + Utils.getInstance().getShowMenu3() + Utils.getInstance().getShowMenu4();
        if (totalCount >= 8) {
            Utils.getInstance().setShowMenu1(0);
            Utils.getInstance().setShowMenu2(0);
            Utils.getInstance().setShowMenu3(0);
            Utils.getInstance().setShowMenu4(0);
            mLoginCallBack.onAbroadLogin("developer", menu);
        }
    }

    /**
     * Refresh the view
     */
    public void refreshView() {
        // Clears the old tree and rebuilds it, so changed sequences, switches or last-login state
        // show up; the rebuilt more panel starts hidden again.
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the dialog. It only returns from the more
        // panel to the main panel, and does nothing while the guest hint dialog exists and is
        // showing.
        if (CMDialogUtils.mGuestHintDialog == null) {
            if (mMoreLayout != null) {
                mMoreLayout.setVisibility(View.GONE);
            }
            mLayout.setVisibility(View.VISIBLE);
        } else {
            if (CMDialogUtils.mGuestHintDialog != null && !CMDialogUtils.mGuestHintDialog.isShowing()) {
                if (mMoreLayout != null) {
                    mMoreLayout.setVisibility(View.GONE);
                }
                mLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        try {
            // System UI is hidden for this dialog before it is shown; an exception from either
            // call is logged instead of thrown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            Log.d("HCSDK >>>>", "show OLoginDialog" + e.getMessage());
        }
    }

}
