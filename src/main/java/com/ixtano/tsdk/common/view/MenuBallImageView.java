/*
 * Floating menu ball placed inside a RelativeLayout by its left, top and right margins, with a
 * start position taken from a saved location or from a corner code from 100 to 105. About three
 * seconds after each reset or touch release, handler message 0 tucks the ball half off the nearest
 * side edge and switches it to the idle image. A touch pulls it fully back onto its side, a drag
 * moves it within the container bounds, and a release either opens the user center (a tap under
 * 8px) or snaps it to the nearer side and reports its margins through the move callback. Dragging
 * the finger into a 40dp square at the container's center calls sayGoodbye, which skips the next
 * location save. A red dot is drawn while any queued message type starts with the current user's
 * openid.
 */
package com.ixtano.tsdk.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBallMoveCallback;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.List;

/**
 * ball view
 */
public class MenuBallImageView extends ImageView {
    /**
     * 气泡资源
     */
    int xp_bubble_press;
    /**
     * Resource ids resolved by initResID: the pressed image shows while the ball is active or
     * held, and the normal image once it is tucked away.
     */
    int xp_bubble_normal;

    /**
     * 气泡大小
     */
    private int mBallSize = 0;
    /**
     * touch moving坐标
     */
    private int mFirstX;
    private int mFirstY;
    /**
     * Raw screen coordinates of the latest pointer position, compared with the down position to
     * tell a tap from a drag.
     */
    private int mLastX;
    private int mLastY;

    /**
     * 气泡
     */
    private int mMarginLeft = 0;
    private int mMarginTop = 0;
    /**
     * Set to 0 or -mBallSize / 2 only when the ball is on the right half, unless a saved location
     * supplies it.
     */
    private int mMarginRight = 0;

    /**
     * Margins saved at touch down, so each move event computes an absolute position from the total
     * finger offset instead of adding up deltas.
     */
    private int mLastMarginLeft = 0;
    private int mLastMarginTop = 0;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 0：延时半隐藏贴边；1：刷新用户中心
     */
    private Handler mBallHandler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that builds the view, so this
        // view has to be constructed on a looper thread such as the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LayoutParams params = (LayoutParams) getLayoutParams();

                    // Example with a container width of 1080 and a 60px ball: a left margin of 540
                    // or less becomes -30, half off the left edge; anything larger becomes 1050
                    // with a right margin of -30, half off the right edge.
                    if (mMarginLeft <= mScreenWidth / 2) {
                        mMarginLeft = 0 - mBallSize / 2;
                    } else {
                        mMarginLeft = mScreenWidth - mBallSize / 2;
                        mMarginRight = 0 - mBallSize / 2;
                    }
                    params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                    setLayoutParams(params);

                    setBackgroundResource(xp_bubble_normal);
                    break;
                // Refreshes the user-center dialog only while it is showing; this case falls
                // through to default, which does nothing else.
                case 1:
                    if (CMDialogUtils.mOUserCenterDialog != null) {
                        if (CMDialogUtils.mOUserCenterDialog.isShowing()) {
                            CMDialogUtils.mOUserCenterDialog.refreshView();
                        }
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * layout param
     */
    private int mLocation;
    /**
     * These start with the constructor's sizes and are replaced with the grandparent's width and
     * height on touch down and in autoEdge.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * 贴边气泡功能
     *
     * @param context
     * @param location
     * @param screebWidth
     * @param screenHeight
     */
    public MenuBallImageView(Context context, int location, int screebWidth, int screenHeight, OBallMoveCallback ballMoveCallback) {
        super(context);

        // Unless a saved location exists, location must be 100 to 105, or initCoordinate throws
        // during construction.
        mLocation = location;
        mScreenWidth = screebWidth;
        mScreenHeight = screenHeight;

        initView(context, location);
        // The callback is assigned after initView, so reset() during construction runs before a
        // callback exists; it does not use one.
        this.mOBallMoveCallback = ballMoveCallback;

    }

    /**
     * 初始化View
     *
     * @param location location
     * @param context  context
     */
    private void initView(Context context, int location) {
        mContext = context;
        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mBallSize = SODensityUtil.fromPxWidth(context, 60);

        // The ids have to be resolved before reset(), which sets the pressed background.
        initResID();

        reset();

        mMenuRedDotRadius = SODensityUtil.fromPxWidth(mContext, 6);
    }

    /**
     * 重置气泡
     */
    public void reset() {
        // The order matters: margins first, then layout params built from them, then the pressed
        // image, then the delayed tuck.
        initCoordinate();

        setBallDefaultLocation();

        setBackgroundResource(xp_bubble_press);

        // Each reset queues another tuck message without removing earlier ones; pending ones are
        // cleared only on touch down.
        mBallHandler.sendEmptyMessageDelayed(0, 3 * 1000);

        // Merges the persisted message types into the manager's list, skipping duplicates, so the
        // red dot reflects them.
        List<String> storedMessageTypes = Utils.getInstance().getOFloatMessageTypeList();
        if (storedMessageTypes != null && storedMessageTypes.size() > 0) {
            for (String messageType : storedMessageTypes) {
                if (!OFloatMenuManager.getInstance().getMessageTypeList().contains(messageType)) {
                    OFloatMenuManager.getInstance().getMessageTypeList().add(messageType);
                }
            }
        }
        refreshRedDot();
    }

    /**
     * 初始化资源ID
     */
    private void initResID() {
        xp_bubble_press = SOCommonUtil.getRes4Mip(mContext, "o_icon_float_true");
        xp_bubble_normal = SOCommonUtil.getRes4Mip(mContext, "o_icon_float_false");
    }

    /**
     * 设置气泡默认位置
     */
    private void setBallDefaultLocation() {
        // New params on every reset; anchoring to the parent's left and top makes the margins
        // offsets from its top-left corner.
        LayoutParams params = new LayoutParams(mBallSize, mBallSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);

        setLayoutParams(params);
    }

    /**
     * 初始化四个方位
     */
    private void initCoordinate() {
        // A saved location takes priority, and mLocation is then not checked.
        MenuLocationModel MenuLocationModel = HCUtils.getSpMenuLocation();
        if (null != MenuLocationModel) {
            mMarginLeft = MenuLocationModel.getLeft();
            mMarginTop = MenuLocationModel.getTop();
            mMarginRight = MenuLocationModel.getRight();
        } else {
            // Codes 100 to 102 are the left edge at top, middle and bottom, and 103 to 105 the
            // right edge. For example, 101 with height 1920 and a 60px ball gives a top of 960 -
            // 30 = 930. Left cases leave mMarginRight unchanged.
            switch (mLocation) {
                // 左上
                case 100:
                    mMarginLeft = 0;
                    mMarginTop = 0;
                    break;

                // 左中
                case 101:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    break;

                // 左下
                case 102:
                    mMarginLeft = 0;
                    mMarginTop = mScreenHeight - mBallSize;
                    break;

                // 右上
                case 103:
                    mMarginTop = 0;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;

                // 右中
                case 104:

                    mMarginTop = mScreenHeight / 2 - mBallSize / 2;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;

                // 右下
                case 105:
                    mMarginTop = mScreenHeight - mBallSize;
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                    break;

                default:
                    throw new RuntimeException("Params Error in position");
            }
        }
    }

    /**
     * Set by sayGoodbye during a drag, then read and cleared by the next ACTION_UP to skip saving
     * the location once.
     */
    private boolean isSay;

    /**
     * 监听气泡事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so secondary-pointer events match no case; the method still
        // returns true, consuming every touch.
        switch (event.getAction()) {
            // 按下时记录坐标
            case MotionEvent.ACTION_DOWN:
                // Cancels the pending tuck so the ball is not half hidden while held.
                mBallHandler.removeMessages(0);
                // The container size is read from the grandparent of the RelativeLayout parent.
                RelativeLayout rl = (RelativeLayout) getParent();
                if (rl != null) {
                    ViewGroup vg = (ViewGroup) rl.getParent();
                    mScreenWidth = vg.getWidth();
                    mScreenHeight = vg.getHeight();
                }

                // 按下时改变背景
                setBackgroundResource(xp_bubble_press);

                // 第一次按下时coordinate数据
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();

                // 获取上一次的Margin
                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;

                // 重新设置Margin
                LayoutParams lp = (LayoutParams) getLayoutParams();
                // Pulls a tucked ball fully back onto its nearer side before the drag starts.
                if (mMarginLeft <= mScreenWidth / 2) {
                    mMarginLeft = 0;
                } else {
                    mMarginLeft = mScreenWidth - mBallSize;
                    mMarginRight = 0;
                }

                lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);

                // 重新布局
                setLayoutParams(lp);

                break;

            // 移动时跟随手指
            case MotionEvent.ACTION_MOVE:
                // 移动时不改变背景
                // 相对按下位置的偏移
                int movingX = (int) event.getRawX() - mFirstX;
                // The offset is measured from the down point in raw screen coordinates.
                int movingY = (int) event.getRawY() - mFirstY;

                // 获取实际移动过后的位置
                mMarginLeft = mLastMarginLeft + movingX;
                mMarginTop = mLastMarginTop + movingY;

                // 超出边界设置
                if (mMarginLeft <= 0) {
                    // Clamps the ball inside the container; with width 1080 and a 60px ball the
                    // left margin stays between 0 and 1020, and the top is bounded the same way.
                    mMarginLeft = 0;
                } else if (mMarginLeft + mBallSize >= mScreenWidth) {
                    mMarginLeft = mScreenWidth - mBallSize;
                }

                if (mMarginTop <= 0) {
                    mMarginTop = 0;
                } else if (mMarginTop + mBallSize >= mScreenHeight) {
                    mMarginTop = mScreenHeight - mBallSize;
                }

                // 更新浮标的Margin
                LayoutParams paramsForMove = (LayoutParams) getLayoutParams();
                paramsForMove.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(paramsForMove);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                //屏幕中点前后40dp范围内视为强制退出的范围
                int autoExitSpace = SODensityUtil.dip2px(mContext, 40);
                // Raw finger coordinates are tested against a square of 40dp on each side of the
                // container's center. With a 120px space and width 1080, x must lie strictly
                // between 420 and 660.
                int autoExitXMin = mScreenWidth / 2 - autoExitSpace;
                int autoExitXMax = mScreenWidth / 2 + autoExitSpace;
                int autoExitYMin = mScreenHeight / 2 - autoExitSpace;
                int autoExitYMax = mScreenHeight / 2 + autoExitSpace;
                if (mLastX > autoExitXMin && mLastX < autoExitXMax) {
                    if (mLastY > autoExitYMin && mLastY < autoExitYMax) {
                        // This runs on every move event while the finger stays in the zone, not
                        // only on the first one.
                        sayGoodbye();
                    }
                }

                // Tips appear only when the finger has moved more than 8px on both axes from the
                // down point.
                if (Math.abs(mFirstX-mLastX) > 8 && Math.abs(mFirstY-mLastY) > 8) {
                    if (mOBallMoveCallback != null) {
                        mOBallMoveCallback.showTips();
                    }
                }
                break;

            // 松开时，如果位置发生变化，改变坐标；否则视为点击事件
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                // A tap needs under 8px of movement on both axes; 8px or more on either axis
                // counts as a drag and snaps to the edge.
                if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8)  {
                    // 点击打开用户中心
                    showBallMenu();
                } else {
                    // 自动贴边
                    autoEdge();
                }

                // Schedules the half-hide again three seconds after every release.
                mBallHandler.sendEmptyMessageDelayed(0, 3 * 1000);

                if (mOBallMoveCallback != null) {
                    mOBallMoveCallback.hideTips();
                }

                // After a goodbye the location is not reported, and the flag is reset for the next
                // gesture.
                if (isSay) {
                    isSay = false;
                } else {
                    if (mOBallMoveCallback != null) {
                        mOBallMoveCallback.onSaveLocation(mMarginLeft, mMarginTop, mMarginRight, 0);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 强制退出.
     */
    private void sayGoodbye() {
        isSay = true;

        SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mContext, "o_float_tip_good_bye"));
        try {
            //设置震动提示
            Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 1000ms; the try catches any exception the call throws, such as a
            // SecurityException when the vibrate permission is absent.
            mVibrator.vibrate(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mOBallMoveCallback != null) {
            mOBallMoveCallback.hideMenu();
        }
    }

    /**
     * 自动贴边
     */
    public void autoEdge() {

        // The null check covers only the grandparent; a missing RelativeLayout parent would throw
        // before it is reached.
        ViewGroup vg = (ViewGroup) ((RelativeLayout) getParent()).getParent();
        if (vg == null) {
            return;
        }
        mScreenWidth = vg.getWidth();
        mScreenHeight = vg.getHeight();

        // 直接设置最终的Margin
        LayoutParams params = (LayoutParams) getLayoutParams();
        // Unlike touch down, this snap leaves mMarginRight as it was.
        if (mMarginLeft <= mScreenWidth / 2) {
            mMarginLeft = 0;
        } else {
            mMarginLeft = mScreenWidth - mBallSize;
        }
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);

        setLayoutParams(params);
    }

    private OBallMoveCallback mOBallMoveCallback;

    /**
     * 显示用户中心
     */
    private void showBallMenu() {
        // Opens the user center on the activity that HCUtils returns.
        CMDialogUtils.getInstance().showUserCenterDialog(HCUtils.getActivity());
    }

    /**
     * 红点画笔
     */
    private Paint mDotPaint;
    /**
     * 红点半径
     */
    private int mMenuRedDotRadius = 0;
    /**
     * 是否显示红点
     */
    private boolean mShowRedDot = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a 60px ball and a 6px radius, a ball on the left half gets the dot centred at (48,
        // 6), on the side away from the screen edge; on the right half it sits at (12, 6). A white
        // ring of radius r - 1 is drawn, then a red fill of radius r - 3.
        if (mShowRedDot) {
            if (canvas != null) {
                mDotPaint.setColor(0xFFFFFFFF);
                mDotPaint.setStyle(Paint.Style.STROKE);
                mDotPaint.setStrokeWidth(2.0f);
                if (mMarginLeft <= mScreenWidth / 2) {
                    canvas.drawCircle(mBallSize - mMenuRedDotRadius * 2, mMenuRedDotRadius, mMenuRedDotRadius - 1, mDotPaint);
                    mDotPaint.setColor(0xFFFF0000);
                    mDotPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(mBallSize - mMenuRedDotRadius * 2, mMenuRedDotRadius, mMenuRedDotRadius - 3, mDotPaint);
                } else {
                    canvas.drawCircle(mMenuRedDotRadius * 2, mMenuRedDotRadius, mMenuRedDotRadius - 1, mDotPaint);
                    mDotPaint.setColor(0xFFFF0000);
                    mDotPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(mMenuRedDotRadius * 2, mMenuRedDotRadius, mMenuRedDotRadius - 3, mDotPaint);
                }
            }
        }
    }

    /**
     * 是否展示红点
     */
    public void refreshRedDot() {
        // The dot shows if any queued type starts with the current openid, which requires a
        // non-null user model whenever the list is non-empty.
        mShowRedDot = false;
        for (String tmep : OFloatMenuManager.getInstance().getMessageTypeList()) {
            if (tmep.startsWith(HCUtils.getUserModel().getOpenid())) {
                mShowRedDot = true;
            }
        }

        //重绘view
        postInvalidate();
        //刷新浮动菜单
        mBallHandler.sendEmptyMessage(1);

        // Writes the merged list back to storage so the next reset restores it.
        Utils.getInstance().setOFloatMessageTypeList(OFloatMenuManager.getInstance().getMessageTypeList());
    }

    /**
     * Reflects the most recent refreshRedDot call.
     */
    public boolean isShowRedDot() {
        return mShowRedDot;
    }
}
