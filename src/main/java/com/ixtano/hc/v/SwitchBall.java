/*
 * Makes a 48 dp round text button placed the same way as the menu ball, faded by percent and
 * labelled from the hc_switch string. It does not move; a click goes straight to the listener.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 切换账号悬浮球 (used with a third SDK's login): location 100-105 is left top/centre/bottom, then right
 * top/centre/bottom; percent is its opacity. A tap asks to switch account.
 */
public class SwitchBall extends TextView {

    public SwitchBall(Activity activity, int location, float percent, final OnSwitchBallClickListener listener) {
        super(activity);
        int size = SODensityUtil.dip2px(activity, 48);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(location >= 103 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        // Example: 100 gives left top, since (100 - 100) % 3 = 0; 105 gives right bottom, since 5
        // % 3 = 2.
        int vertical = (location - 100) % 3;
        params.addRule(vertical == 0 ? RelativeLayout.ALIGN_PARENT_TOP
                : vertical == 1 ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        // View alpha runs from 0, invisible, to 1, opaque.
        setAlpha(percent);
        setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "hc_bg_ball"));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The unit here is sp, so the label follows the user's font size.
        setTextSize(11);
        setText(SOCommonUtil.getRes4LocaleStr(activity, "hc_switch"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitch();
            }
        });
    }

    public interface OnSwitchBallClickListener {
        void onSwitch();
    }
}
