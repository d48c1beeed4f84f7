/*
 * Places a 48 dp ball at an edge of a RelativeLayout parent and drives it by touch. A press
 * records where finger and ball start, a move beyond the touch slop turns the gesture into a drag
 * that moves the ball by translation, and a release either snaps it to a side or counts as a tap
 * that toggles the menu. The menu exists only after setMenuLayout, and onDraw paints the label and
 * badge over the background.
 */
package com.ixtano.hc.v;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 悬浮球: location 100-105 is left top/centre/bottom, then right top/centre/bottom. It follows a drag and is put
 * back against the nearer side on release; a tap opens or closes the menu beside it. A red dot shows while the
 * badge count is above 0.
 */
public class MenuBallImageView extends ImageView {
    /**
     * Null until setMenuLayout; taps and drags before then leave the menu alone.
     */
    public PopupWindow popupWindow;
    private final OnBallMoveListener mListener;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mLabel;
    /**
     * Menu width in px, used to shift the menu to the left of the ball when the ball sits on the
     * right.
     */
    private int mMenuLen;
    private int mBadgeCount;
    /**
     * Raw finger position and ball translation at ACTION_DOWN; each move's offset is measured from
     * these.
     */
    private float mDownX, mDownY, mStartX, mStartY;
    private boolean mMoved;

    public MenuBallImageView(Activity activity, int location, OnBallMoveListener listener) {
        super(activity);
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        mLabel = SOCommonUtil.getRes4LocaleStr(activity, "hc_menu");
        int size = SODensityUtil.dip2px(activity, 48);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(location >= 103 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        // Example: 104 is right, and (104 - 100) % 3 = 1 gives centre; 102 is left, and 2 gives
        // bottom.
        int vertical = (location - 100) % 3;
        params.addRule(vertical == 0 ? RelativeLayout.ALIGN_PARENT_TOP
                : vertical == 1 ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        setBackgroundResource(SOCommonUtil.getRes4Dra(activity, "hc_bg_ball"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(SODensityUtil.dip2px(activity, 11));
    }

    public void setMenuLayout(View menu, int menuLen) {
        mMenuLen = menuLen;
        popupWindow = new PopupWindow(menu, menuLen, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(SOCommonUtil.getRes4Dra(getContext(), "hc_bg_dialog")));
        popupWindow.setOutsideTouchable(true);
    }

    public void isShowBadge(int count) {
        mBadgeCount = count;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = getTranslationX();
                mStartY = getTranslationY();
                mMoved = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Passing the slop happens once per gesture: at that moment the open menu closes
                // and showTips fires.
                if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                    mMoved = true;
                    if (popupWindow != null) popupWindow.dismiss();
                    mListener.showTips();
                }
                if (mMoved) {
                    setTranslationX(mStartX + dx);
                    setTranslationY(mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mMoved) {
                    mListener.hideTips();
                    toNearerSide();
                } else {
                    // Without a drag the release is a tap; going through performClick also lets
                    // accessibility services trigger the same toggle.
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // A y offset of minus the ball's height lines the menu's top up with the ball's
                // top, and the x offset puts the menu beside the ball on the side facing the
                // screen centre.
                popupWindow.showAsDropDown(this, onRight() ? -mMenuLen : getWidth(), -getHeight());
            }
        }
        return true;
    }

    private boolean onRight() {
        // True when the ball's centre, layout position plus translation, is right of the parent's
        // middle.
        return getLeft() + getTranslationX() + getWidth() / 2f > ((View) getParent()).getWidth() / 2f;
    }

    /**
     * 贴边: against the nearer side, kept inside the parent's height
     */
    private void toNearerSide() {
        View parent = (View) getParent();
        // Translation that puts the left edge at 0 or the right edge at the parent's width.
        // Example: parent 1080, ball 144, left 0, dragged to 700: centre 772 is past 540, so
        // translation becomes 936.
        setTranslationX(onRight() ? parent.getWidth() - getWidth() - getLeft() : -getLeft());
        // The ball's top is clamped between 0 and parent height minus ball height, then turned
        // back into a translation from its layout top.
        float top = Math.max(0, Math.min(getTop() + getTranslationY(), parent.getHeight() - getHeight()));
        setTranslationY(top - getTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.WHITE);
        // White is set on every draw because the badge leaves the shared paint red; a baseline at
        // (height - ascent - descent) / 2 centres the text, since ascent is negative.
        canvas.drawText(mLabel, getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
        if (mBadgeCount > 0) {
            float radius = getWidth() / 8f;
            mPaint.setColor(Color.RED);
            // Radius is an eighth of the width and the centre sits one radius in from the top and
            // right, so the dot touches that corner inside the bounds.
            canvas.drawCircle(getWidth() - radius, radius, radius, mPaint);
        }
    }

    public interface OnBallMoveListener {
        void showTips();

        void hideTips();
    }
}
