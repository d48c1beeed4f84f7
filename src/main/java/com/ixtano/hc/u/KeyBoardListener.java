/*
 * Watches every global layout of an activity's window and compares the visible frame with the full
 * root height to tell whether the soft keyboard is up. When it is, the content view's height
 * becomes the visible height; when it goes, the height returns to MATCH_PARENT. init starts the
 * watching and releaseContext ends it, after which this object holds no references and cannot be
 * used again.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Fits a view into the space the soft keyboard leaves (full-screen windows do not resize) and
 * reports the keyboard showing and hiding.
 */
public class KeyBoardListener {

    public interface OnChangeHeightListener {
        void onShow(int offsetY);

        void onHidden();
    }

    private Activity mActivity;
    private View mContentView;
    private OnChangeHeightListener mListener;
    /**
     * Visible height seen on the last layout pass; it starts at 0, so the first pass always goes
     * on to measure.
     */
    private int mUsableHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    private KeyBoardListener(Activity activity, View contentView, OnChangeHeightListener listener) {
        mActivity = activity;
        mContentView = contentView;
        mListener = listener;
    }

    public static KeyBoardListener getInstance(Activity activity, View contentView, OnChangeHeightListener listener) {
        return new KeyBoardListener(activity, contentView, listener);
    }

    public void init() {
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private void possiblyResizeChildOfContent() {
        View decorView = mActivity.getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int usableHeight = visibleFrame.bottom - visibleFrame.top;
        // Layout passes happen often; only a change in the visible height is worth handling.
        if (usableHeight == mUsableHeight) {
            return;
        }
        mUsableHeight = usableHeight;
        int fullHeight = decorView.getRootView().getHeight();
        // Height hidden below the visible frame. Example: root 2400, visible bottom 1500 gives
        // 900, above 2400 / 4 = 600, so the keyboard counts as shown; a navigation bar of 130
        // stays under the limit and counts as hidden.
        int offsetY = fullHeight - visibleFrame.bottom;
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        // More than a quarter of the screen covered: the keyboard is up.
        if (offsetY > fullHeight / 4) {
            params.height = usableHeight;
            mListener.onShow(offsetY);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mListener.onHidden();
        }
        mContentView.requestLayout();
    }

    public void releaseContext() {
        mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mActivity = null;
        mContentView = null;
        mListener = null;
    }
}
