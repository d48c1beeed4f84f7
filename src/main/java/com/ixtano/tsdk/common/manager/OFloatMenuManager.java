/*
 * Shows and hides a floating menu ball over the current activity's content. When the ball is
 * hidden, a device shake can bring it back. showSDKMenu stores the activity and location, then on
 * the UI thread builds a wrapper layout holding a bottom tip bar and the MenuBallImageView and
 * attaches it to android.R.id.content. hideSDKMenu only sets the ball GONE and can start shake
 * detection, which calls showSDKMenu again with the stored activity and location. Callbacks from
 * the ball toggle the tip bar, hide the menu and persist its position through HCUtils. Nothing can
 * be hidden until a show has stored an activity.
 */
package com.ixtano.tsdk.common.manager;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBallMoveCallback;
import com.ixtano.tsdk.common.listener.SensorEventListener;
import com.ixtano.tsdk.common.view.MenuBallImageView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OFloatMenuManager {

    private static OFloatMenuManager mInstance;

    private MenuBallImageView mMenuView;

    private Activity mActivity;
    private SensorEventListener mSensorEventListener;
    private int mLocation;
    private ViewGroup mBallIVRoot;
    private RelativeLayout mBallIVRl;
    private RelativeLayout mTipLayout;

    /**
     * Static and returned directly by getMessageTypeList, so every caller reads and changes the
     * same list.
     */
    private static List<String> mCloudMessageTypeList = new ArrayList<>();

    public static OFloatMenuManager getInstance() {
        if (mInstance == null) {
            synchronized (OFloatMenuManager.class){
                if(mInstance == null){
                    mInstance = new OFloatMenuManager();
                }
            }
        }
        return mInstance;
    }

    // left top
    public static final int LEFT_TOP = 100;
    // left center
    public static final int LEFT_CENTER = 101;
    // left bottom
    public static final int LEFT_BOTTOM = 102;
    // right top
    public static final int RIGHT_TOP = 103;
    // right center
    public static final int RIGHT_CENTER = 104;
    // right bottom
    public static final int RIGHT_BOTTOM = 105;

    public void hideSDKMenu () {
        // Hides through the singleton with shake detection enabled.
        getInstance().hideSDKMenu(true);
    }

    public void hideSDKMenu (boolean needShareListener) {
        try {
            if(mActivity == null){
                return;
            }
            // Only the visibility change is posted to the UI thread; the shake setup below runs on
            // the caller's thread without waiting for it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMenuView != null) {
                        if(mMenuView.getVisibility() != View.GONE){
                            mMenuView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            if (needShareListener) {
                // The listener is created once and reused. On a shake it stops detection first, so
                // further shakes do not keep re-showing the menu, and then shows the ball in
                // whichever activity and location were stored last.
                if (mSensorEventListener == null) {
                    mSensorEventListener = SensorEventListener.getInstance(mActivity.getApplicationContext()).setOnShakeListener(new SensorEventListener.OnShakeListener() {
                        @Override
                        public void onShake() {
                            mSensorEventListener.stop();
                            OFloatMenuManager.getInstance().showSDKMenu(mActivity, mLocation);
                        }
                    });
                }
                // Called on every hide, so detection is registered again after a shake's stop().
                mSensorEventListener.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HCSDK >>>>", "hideSDKMenu() Exception: " + e.getMessage());
        }
    }

    public void showSDKMenu (Activity activity, int location) {
        if(activity == null){
            return;
        }
        try {
            // Stored before posting, so hideSDKMenu and the shake callback can reuse them even if
            // the UI work has not run yet.
            mActivity = activity;
            mLocation = location;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The views are built on the first show in an activity and reused there. A
                    // show in another activity takes them off the old content root and builds
                    // them again in this one.
                    if(mBallIVRoot != activity.findViewById(android.R.id.content)){
                        if(mBallIVRoot != null){
                            mBallIVRoot.removeView(mBallIVRl);
                        }
                        mBallIVRl = null;
                        mTipLayout = null;
                        mMenuView = null;
                        mBallIVRoot = activity.findViewById(android.R.id.content);
                    }
                    // After a switch of activity these fields were cleared above, so fresh views
                    // are built with the new activity as their context.
                    if(mBallIVRl == null){
                        mBallIVRl = new RelativeLayout(activity);
                    }

                    if(mTipLayout == null){
                        mTipLayout = new RelativeLayout(activity);
                        // The tip bar is 56 dp tall and pinned to the bottom of the wrapper.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SODensityUtil.dip2px(activity, 56));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mTipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "o_bg_shadow_tip_ball")));
                        mTipLayout.setLayoutParams(layoutParams);

                        TextView tips = new TextView(activity);
                        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tipsParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                        tips.setText(SOCommonUtil.getRes4LocaleStr(activity, "o_float_tip_move_ball"));
                        tips.setTextColor(0xFFFFFFFF);
                        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
                        tips.setLayoutParams(tipsParams);
                        mTipLayout.addView(tips);
                        // Starts hidden and is shown only through the ball's showTips callback.
                        mTipLayout.setVisibility(View.GONE);
                        // Added before the ball, so the ball is drawn on top of the tip bar.
                        mBallIVRl.addView(mTipLayout);
                    }

                    if(mMenuView == null){
                        // The ball receives the content root's width and height as they are at
                        // creation time.
                        mMenuView = new MenuBallImageView(activity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), new OBallMoveCallback() {
                            @Override
                            public void showTips() {
                                mTipLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void hideTips() {
                                mTipLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void hideMenu() {
                                OFloatMenuManager.getInstance().hideSDKMenu(true);
                            }

                            @Override
                            public void onSaveLocation(int positionLeft, int positionTop, int moveViewHalfWidth, int moveViewHalfHeight) {
                                // Persists the left and top position and stores the half width in
                                // the model's right field; the half height is not saved.
                                HCUtils.setSpMenuLocation(new MenuLocationModel.Builder().setLeft(positionLeft).setTop(positionTop).setRight(moveViewHalfWidth).build());
                            }
                        });
                        mMenuView.setClickable(true);
                        mBallIVRl.addView(mMenuView);
                        // The wrapper is attached to the root only when the ball is newly built; a
                        // reused ball is reset instead.
                        mBallIVRoot.addView(mBallIVRl);
                    } else {
                        mMenuView.reset();
                    }
                    if (mMenuView.getVisibility() != View.VISIBLE) {
                        mMenuView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (Exception e) {
            // When this is called on the UI thread the Runnable runs inline and its exceptions
            // land here. When it is called off the UI thread, the Runnable runs later, outside
            // this try.
            e.printStackTrace();
            Log.e("HCSDK >>>>", "showSDKMenu() Exception: " + e.getMessage());
        }

    }

    /**
     * Null before the first show, and briefly after a show in a new activity until the posted UI
     * work rebuilds it.
     */
    public MenuBallImageView getMenuView (){
        return mMenuView;
    }

    public List<String> getMessageTypeList() {
        return mCloudMessageTypeList;
    }
}
