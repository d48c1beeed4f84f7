/*
 * Builds one tile of the user-centre menu from a model: an icon over a label on a ripple
 * background, plus a red dot in the top-right corner when there is an unread message for that
 * entry. Callers set the model with setModel and then call build. The dot decision reads shared
 * state from the OFloatMenuManager singleton and the current user from HCUtils at build time. If
 * the message state changes later, build must run again to show it.
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 用户中心菜单view
 */

public class UserCenterMenuView extends RelativeLayout {

    private Context mContext;

    /**
     * Supplies the icon resource, label and event for the tile. It must be set before build. If it
     * is null, the first access throws, the catch below swallows the error, and the tile keeps
     * only the children added so far.
     */
    private OUserCenterMenuModel mOUserCenterMenuModel;

    public UserCenterMenuView(Context context) {
        super(context);
        mContext = context;
    }

    public UserCenterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserCenterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public UserCenterMenuView setModel(OUserCenterMenuModel model) {
        mOUserCenterMenuModel = model;
        return this;
    }

    public UserCenterMenuView build() {
        // Clears the old children so repeated builds do not stack a second icon, label or dot.
        removeAllViews();
        init();
        return this;
    }

    private void init() {
        // Exceptions from any step are swallowed, so a failed build leaves a partly filled tile
        // instead of crashing the menu.
        try {
            LinearLayout llayout = new LinearLayout(mContext);
            LayoutParams llParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            llayout.setOrientation(LinearLayout.VERTICAL);
            llayout.setGravity(Gravity.CENTER);
            addView(llayout, llParams);

            int bg = SOCommonUtil.getRes4Dra(mContext, "o_bg_oversea_user_center_menu");
            // The drawable resource is passed to Utils.setRippleDrawable, and its result becomes
            // the tile background.
            llayout.setBackground(Utils.getInstance().setRippleDrawable(mContext, bg));

            ImageView icon = new ImageView(mContext);
            // The icon is a square whose side comes from SODensityUtil.fromPxWidth(30), with a top
            // margin from the same conversion of 20.
            LayoutParams iconParams = new LayoutParams(SODensityUtil.fromPxWidth(mContext, 30), SODensityUtil.fromPxWidth(mContext, 30));
            iconParams.topMargin = SODensityUtil.fromPxWidth(mContext, 20);
            icon.setLayoutParams(iconParams);

            TextView name = new TextView(mContext);

            icon.setBackgroundResource(mOUserCenterMenuModel.getIcon());
            name.setText(mOUserCenterMenuModel.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 20));
            name.setTextColor(Color.parseColor("#646464"));
            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = SODensityUtil.fromPxWidth(mContext, 6);
            nameParams.bottomMargin = SODensityUtil.fromPxWidth(mContext, 10);
            name.setLayoutParams(nameParams);

            llayout.addView(icon);
            llayout.addView(name);

            // The dot needs two things: a menu view exists and reports that red dots are shown,
            // and the per-user list contains this entry.
            if (OFloatMenuManager.getInstance().getMenuView() != null && OFloatMenuManager.getInstance().getMenuView().isShowRedDot()) {
                // The lookup key joins the current user's openid with the model's event. For
                // example, openid "u1" and event "gift" are looked up as "u1gift", so one user's
                // unread marks do not show for another user.
                if (OFloatMenuManager.getInstance().getMessageTypeList().contains(HCUtils.getUserModel().getOpenid() + mOUserCenterMenuModel.getEvent())) {
                    TextView redDot = new TextView(mContext);
                    LayoutParams redDotParams = new LayoutParams(SODensityUtil.fromPxWidth(mContext, 15), SODensityUtil.fromPxWidth(mContext, 15));
                    redDotParams.addRule(ALIGN_PARENT_RIGHT);
                    redDotParams.topMargin = SODensityUtil.fromPxWidth(mContext, 10);
                    redDotParams.rightMargin = SODensityUtil.fromPxWidth(mContext, 10);
                    redDot.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "o_bg_menu_red_dot"));
                    // The dot is added to this outer RelativeLayout after the vertical layout, so
                    // it draws on top of the tile at its top-right corner.
                    addView(redDot, redDotParams);
                }
            }
        } catch (Exception e) {
        }
    }

}
