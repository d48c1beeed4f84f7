/*
 * Builds a user-center dialog entirely in code: a title row with a close icon, the signed-in
 * user's openid and account type, and a two-column grid of actions. initView assembles the view
 * tree and fills the grid from getUserCenterMenu, which refills the static menuModels list that
 * the click listener reads by position. A click first clears that item's red dot through
 * hideRedDot, whose keys live in OFloatMenuManager's message type list. It then opens the matching
 * follow-up dialog, opens customer service, or sends a logout message. The change-password and
 * upgrade dialogs call this instance's show() again when cancelled, and refreshView rebuilds the
 * whole layout on demand.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.adapter.OUserCenterMenuAdapter;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.tsdk.common.handler.CMHandler;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 【描      述】：用户中心弹框
 */

public class OUserCenterDialog extends Dialog {

    /**
     * Event names stored in each menu model; onItemClick switches on them, and hideRedDot appends
     * them to the openid to form red-dot keys.
     */
    public static final String CHANGE_PAW = "change_paw";
    public static final String SERVICE = "service";
    public static final String UPGRADE_ACC = "upgrade_acc";
    public static final String LOGOUT = "logout";
    public static final String OFFACC = "offurl";
    private Activity mActivity;
    private TextView mUid, mAccType;
    private RelativeLayout mRootLayout;
    private OUserCenterMenuAdapter mUserCenterMenuAdapter;
    /**
     * Static, so every instance shares one list; each getUserCenterMenu call clears and refills
     * it, and every instance's click listener reads whatever the latest build left there.
     */
    private static List<OUserCenterMenuModel> menuModels = new ArrayList<>();

    public OUserCenterDialog(Activity activity) {
        // The theme is looked up by its resource name; the activity is kept because every view and
        // resource below is created from it.
        super(activity, SOCommonUtil.getRes4Sty(activity, "OSDKDialog"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so touching outside does nothing; back still closes the dialog because
        // onBackPressed below calls dismiss() directly.
        setCancelable(false);
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_dialog_animation"));
    }

    private View initView() {
        // A clickable root consumes taps on the area around the card, so they do not pass through
        // to anything beneath.
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        LinearLayout dialogLayout = new LinearLayout(mActivity);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setBackgroundResource(SOCommonUtil.getRes4Dra(mActivity, "o_bg_oversea_white_login"));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        int dialogWidth = 0;
        int dialogHeight = 0;
        RelativeLayout.LayoutParams params = null;
        // Both sizes come from the shorter screen side, so the card keeps the same shape in either
        // orientation. For example, 1080x1920 portrait and 1920x1080 landscape both give 864 wide
        // by 918 high, and contentWidth becomes 777.
        if (screenHeight > screenWidth) {
            dialogWidth = (int) (screenWidth * 0.8);
            dialogHeight = (int) (screenWidth * 0.85);
            params = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        } else {
            dialogHeight = (int) (screenHeight * 0.85);
            dialogWidth = (int) (screenHeight * 0.8);
            params = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int contentWidth = (int) (dialogWidth * 0.9);

        RelativeLayout titleLayout = new RelativeLayout(mActivity);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView closeImg = new ImageView(mActivity);
        closeImg.setBackgroundResource(SOCommonUtil.getRes4Mip(mActivity, "o_icon_close"));
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(SODensityUtil.fromPxWidth(mActivity, 36), SODensityUtil.fromPxWidth(mActivity, 36));
        closeLayoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        // When HCUtils.isARLang reports true, the close icon sits on the left and is forced to
        // left-to-right layout; otherwise it sits on the right.
        if (HCUtils.isARLang(mActivity)) {
            closeImg.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        closeImg.setLayoutParams(closeLayoutParams);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleLayout.addView(closeImg);
        TextView titleTv = new TextView(mActivity);
        titleTv.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_user_center"));
        titleTv.setTextColor(Color.parseColor("#000000"));
        // Text sizes are given in raw pixels (COMPLEX_UNIT_PX), taken from fromPxWidth, rather
        // than in sp.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 24));
        titleTv.setPadding(0, SODensityUtil.fromPxWidth(mActivity, 30), 0, 0);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleLayoutParams);
        titleLayout.addView(titleTv);
        dialogLayout.addView(titleLayout);

        LinearLayout uidLayout = new LinearLayout(mActivity);
        uidLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap below the title scales with the card, e.g. 918 / 11 = 83 pixels.
        layoutParams.topMargin = dialogHeight / 11;
        uidLayout.setLayoutParams(layoutParams);
        TextView uidTitleTv = new TextView(mActivity);
        uidTitleTv.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_uid_hint"));
        uidTitleTv.setTextColor(Color.parseColor("#999999"));
        uidTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams uLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10-unit gap goes on whichever side of the label faces the value: the left margin
        // when isARLang is true, the right margin otherwise.
        if (HCUtils.isARLang(mActivity)) {
            uLayoutParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            uLayoutParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        uidLayout.addView(uidTitleTv, uLayoutParams);
        mUid = new TextView(mActivity);
        mUid.setTextColor(Color.parseColor("#000000"));
        mUid.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        uidLayout.addView(mUid);
        dialogLayout.addView(uidLayout);

        LinearLayout accLayout = new LinearLayout(mActivity);
        accLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 6);
        accLayout.setLayoutParams(layoutParams);
        TextView accTypeTv = new TextView(mActivity);
        accTypeTv.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_acc_type_hint"));
        accTypeTv.setTextColor(Color.parseColor("#999999"));
        accTypeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (HCUtils.isARLang(mActivity)) {
            aLayoutParams.leftMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        } else {
            aLayoutParams.rightMargin = SODensityUtil.fromPxWidth(mActivity, 10);
        }
        accLayout.addView(accTypeTv, aLayoutParams);
        mAccType = new TextView(mActivity);
        mAccType.setTextColor(Color.parseColor("#000000"));
        mAccType.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
        accLayout.addView(mAccType);
        dialogLayout.addView(accLayout);

        // With no user model, both value fields stay empty. An account type matching no case below
        // leaves the type field blank.
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null) {
            mUid.setText(userModel.getOpenid());
            // Selectable so the user can copy the openid.
            mUid.setTextIsSelectable(true);
            switch (userModel.getAccount_type()) {
                case "guest":
                    // Guest and email labels are localized strings; the other account types show
                    // fixed brand names.
                    mAccType.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_guest"));
                    break;
                case "google":
                    mAccType.setText("Google");
                    break;
                case "facebook":
                    mAccType.setText("Facebook");
                    break;
                case "email":
                    mAccType.setText(SOCommonUtil.getRes4LocaleStr(mActivity, "o_email"));
                    break;
                case "huawei":
                    mAccType.setText("HUAWEI");
                    break;
                case "line":
                    mAccType.setText("Line");
                    break;
                default:
                    break;
            }
        }

        GridView gridView = new GridView(mActivity);
        layoutParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SODensityUtil.fromPxWidth(mActivity, 20);
        gridView.setLayoutParams(layoutParams);
        int space = SODensityUtil.fromPxWidth(mActivity, 14);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Items fill the two columns in menuModels order. An email user with the off entry enabled
        // gets change password, service, off, and logout in two rows.
        gridView.setNumColumns(2);
        mUserCenterMenuAdapter = new OUserCenterMenuAdapter(mActivity, getUserCenterMenu());
        gridView.setAdapter(mUserCenterMenuAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the current list, which the shared static list can make
                // shorter than the adapter's view.
                if (position < menuModels.size()) {
                    String event = menuModels.get(position).getEvent();
                    switch (event) {
                        case CHANGE_PAW:
                            // The dot is cleared before dismissing, so the adapter and floating
                            // menu redraw while the grid is still attached.
                            hideRedDot(CHANGE_PAW);
                            dismiss();
                            // The change-password dialog is cached in CMDialogUtils. Its onCancel
                            // callback, which reopens a user center, is set only when the cached
                            // dialog is created for this activity; later clicks call refreshView()
                            // on it.
                            if (CMDialogUtils.mOChangePawDialog == null || CMDialogUtils.mOChangePawDialog.getOwnerActivity() != mActivity) {
                                CMDialogUtils.mOChangePawDialog = new OChangePawDialog(mActivity, new OTitleBackCallback() {
                                    @Override
                                    public void onCancel() {
                                        OUserCenterDialog.this.show();
                                    }
                                });
                                CMDialogUtils.mOChangePawDialog.setOwnerActivity(mActivity);
                            } else {
                                CMDialogUtils.mOChangePawDialog.refreshView();
                            }
                            // Shown after this dialog is dismissed; cancelling it calls show() on
                            // the user center instance that first created the cached dialog.
                            CMDialogUtils.mOChangePawDialog.show();
                            break;
                        case SERVICE:
                            HashMap<String, String> extMap = new HashMap<>();
                            // The red-dot flag is read before hideRedDot(SERVICE) removes the key,
                            // so customer service still learns whether there was an unread
                            // message. The key is openid + event; with no user model there is no
                            // red dot.
                            if (HCUtils.getUserModel() != null && OFloatMenuManager.getInstance().getMessageTypeList().contains(HCUtils.getUserModel().getOpenid() + SERVICE)) {
                                extMap.put("red_dot" , "1");
                            }
                            // This entry does not dismiss the user center, unlike the
                            // change-password, upgrade and logout entries.
                            HCUtils.customerService(mActivity, extMap);
                            hideRedDot(SERVICE);
                            break;
                        case UPGRADE_ACC:
                            hideRedDot(UPGRADE_ACC);
                            dismiss();
                            // The cancel callback calls show() on this same instance, so the user
                            // returns to the user center after backing out of the upgrade flow.
                            CMDialogUtils.getInstance().showAccUpgradeDialog(mActivity, true, new OTitleBackCallback() {
                                @Override
                                public void onCancel() {
                                    OUserCenterDialog.this.show();
                                }
                            });
                            break;
                        case LOGOUT:
                            // Logout is not done here; dismissing first and then posting
                            // CMHandler.LOGOUT leaves the work to that handler, which runs it
                            // later on its own thread's message loop.
                            dismiss();
                            Utils.getHandler().sendEmptyMessage(CMHandler.LOGOUT);
                            break;
                        case OFFACC:
                            // A new off dialog is created on every click and shown on top of this
                            // one, with no callback back to it.
                            new OOffAccDialog(mActivity).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        dialogLayout.addView(gridView);
        mRootLayout.addView(dialogLayout, params);
        return mRootLayout;
    }

    /**
     * Red-dot keys are the user's openid plus the event name. Removing a key redraws this grid
     * and, if the floating menu view exists, its red dots too. With no user model there is no key.
     */
    private void hideRedDot(String event) {
        if (HCUtils.getUserModel() == null) {
            return;
        }
        String messageType = HCUtils.getUserModel().getOpenid() +event;
        if (OFloatMenuManager.getInstance().getMessageTypeList().contains(messageType)) {
            OFloatMenuManager.getInstance().getMessageTypeList().remove(messageType);
            // The grid redraws only when a key was actually removed, but the floating menu refresh
            // below runs either way.
            mUserCenterMenuAdapter.notifyDataSetChanged();
        }
        // The floating menu view may not exist yet, so it is refreshed only when present.
        if (OFloatMenuManager.getInstance().getMenuView() != null) {
            OFloatMenuManager.getInstance().getMenuView().refreshRedDot();
        }
    }

    private List<OUserCenterMenuModel> getUserCenterMenu() {
        // Clearing first keeps repeated builds, such as refreshView, from adding the same entries
        // twice.
        menuModels.clear();
        UserModel userModel = HCUtils.getUserModel();
        if (userModel != null) {
            // Only one account-specific entry is added, and always first. Google, Facebook and
            // Line users see upgrade while bind_email_config reports has_bind == 0, guests while
            // guest_has_upgrade == 0, email users get change password, and other types get none.
            switch (userModel.getAccount_type()) {
                case "google":
                case "facebook":
                case "line":
                    // A missing bind email config means no upgrade entry, not an error.
                    if (HCUtils.getUserModel().getBind_email_config() != null && HCUtils.getUserModel().getBind_email_config().getHas_bind() == 0) {
                        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_acc_upgrade"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_acc_upgrade"), UPGRADE_ACC));
                    }
                    break;
                case "email":
                    menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_change_paw"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_change_paw"), CHANGE_PAW));
                    break;
                case "guest":
                    if (HCUtils.getUserModel().getGuest_config() != null && HCUtils.getUserModel().getGuest_config().getGuest_has_upgrade() == 0) {
                        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_acc_upgrade"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_acc_upgrade"), UPGRADE_ACC));
                    }
                    break;
                default:
                    break;
            }
        }
        // Service is always present and logout is always last. The off entry between them appears
        // only when the config model exists and show_off_url is exactly 1.
        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_service"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_service"), SERVICE));
        if(HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getShow_off_url() == 1){
            menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_off_url"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_off_url"), OFFACC));
        }
        menuModels.add(new OUserCenterMenuModel(SOCommonUtil.getRes4LocaleStr(mActivity, "o_menu_logout"), SOCommonUtil.getRes4Mip(mActivity, "o_icon_logout"), LOGOUT));
        return menuModels;
    }

    /**
     * Only valid after onCreate, since mRootLayout is built there. The new tree re-reads the user
     * model and rebuilds menuModels, so account changes and newly hidden entries show up.
     */
    public void refreshView() {
        mRootLayout.removeAllViews();
        setContentView(initView());
    }

    @Override
    public void onBackPressed() {
        // Dismisses directly instead of cancelling, so back closes the dialog even though it is
        // not cancelable.
        dismiss();
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window appears. Any exception from showing, such as a
            // finished activity, is logged and swallowed, so callers get no signal that the dialog
            // did not appear.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        }catch (Exception e){
            Log.d("HCSDK >>>>", "show OUserCenterDialog"+e.getMessage());
        }
    }
}
