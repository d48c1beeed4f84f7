/*
 * Builds a title bar in code: a square back-button cell at the left and a title centred across the
 * whole bar, both sized from one width. Callers chain setWidth, setTitle and setTitleBackListener,
 * then call build, which creates the children from those values.
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OTitleBackCallback;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 标题和返回键
 */

public class TitleView extends RelativeLayout {

    /**
     * Bar width in pixels. It also sets the bar height and the back cell's side, both width / 5.
     * It must be set before build, because a width of 0 gives a zero-size bar.
     */
    private int mWidth;
    private String mTitle;
    private OTitleBackCallback mOTitleBackCallback;

    private Context mContext;

    public TitleView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TitleView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public TitleView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TitleView setTitleBackListener(OTitleBackCallback titleBackListener) {
        mOTitleBackCallback = titleBackListener;
        return this;
    }

    public TitleView build() {
        // Clears the old children so build can run again after the setters change without stacking
        // copies.
        removeAllViews();
        init();
        return this;
    }

    private void init() {
        // The height is a fifth of the width. For example, setWidth(1000) gives a 1000 x 200 bar
        // with a 200 x 200 back cell.
        setLayoutParams(new LayoutParams(mWidth, mWidth / 5));

        RelativeLayout rlayout = new RelativeLayout(mContext);
        rlayout.setLayoutParams(new LayoutParams(mWidth / 5, mWidth / 5));

        ImageView back = new ImageView(mContext);
        // When HCUtils.isARLang is true, a different back icon resource is loaded.
        if (HCUtils.isARLang(mContext)) {
            back.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "o_icon_back_alb_black"));
        } else {
            back.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "o_icon_back_black"));
        }

        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(CENTER_IN_PARENT);
        back.setLayoutParams(backParams);

        rlayout.addView(back);
        addView(rlayout);
        // The listener is on the whole square cell, not just the icon, so the larger area is
        // tappable. Without a callback, taps do nothing.
        rlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOTitleBackCallback != null) {
                    mOTitleBackCallback.onCancel();
                }
            }
        });

        TextView tv = new TextView(mContext);
        tv.setText(mTitle);
        tv.setTextColor(Color.parseColor("#000000"));
        // COMPLEX_UNIT_PX makes the value from SODensityUtil.fromPxWidth a raw pixel size, so the
        // system does not scale it again as sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 24));

        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring in the parent centres the title over the full bar, not over the space to the
        // right of the back cell.
        tvParams.addRule(CENTER_IN_PARENT);

        addView(tv, tvParams);
    }
}
