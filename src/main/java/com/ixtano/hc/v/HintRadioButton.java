/*
 * Draws a circular badge at the top-right of a RadioButton, over its normal content; isShowBadge
 * picks red or transparent and asks for a redraw.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 徽标RadioButton
 */

public class HintRadioButton extends RadioButton {
    private float mRadius = 12; // 徽标圆点半径
    private Paint mPaint; // 画笔
    private float pointX = 12; // 徽标圆心的x轴坐标
    private float pointY = 12; // 徽标圆心的y轴坐标
    private boolean mIsShowBadge = false;


    public HintRadioButton(Context context) {
        super(context);
        init();
    }

    public HintRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public HintRadioButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制徽标
        if (mIsShowBadge) {
            mPaint.setColor(Color.RED);
        } else {
            // When the badge is hidden the circle is still drawn, but fully transparent, so
            // nothing shows.
            mPaint.setColor(Color.TRANSPARENT);
        }
        // The centre sits mRadius + 5 px in from the right edge and pointY + 5 px down; with width
        // 100 and radius 12 that is (83, 17).
        int shiftW = 5;
        int shiftH = 5;
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        canvas.drawCircle(getWidth() - mRadius - shiftW, pointY + shiftH, mRadius, mPaint); // 在右上角绘制圆点


    }

    /**
     * Despite its name this sets the flag; invalidate makes onDraw run again so the change shows
     * at once.
     */
    public void isShowBadge( boolean flag) {
        mIsShowBadge = flag;
        invalidate();

    }

}
