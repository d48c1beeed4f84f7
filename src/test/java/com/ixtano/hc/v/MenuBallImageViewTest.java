/*
 * Builds a MenuBallImageView by hand inside a RelativeLayout and feeds it synthetic touches. A
 * down and up at the same point toggles its popup menu. A down, move, up drag calls the listener's
 * showTips, then hideTips, and snaps the ball flat against the right edge because the drop point
 * lies nearer that side. The tips list records the listener calls in order, so their count and
 * sequence are both checked.
 */
package com.ixtano.hc.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating ball as BSDK builds it: a tap opens and closes its menu, a drag shows the tip while it moves and
 * puts the ball back against the nearer side.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBallImageViewTest {

    /**
     * Down time and event time are the same, with no meta state. The event is recycled after
     * dispatch, and the looper is idled so work the ball posts, such as showing the popup or
     * snapping, has run before the caller asserts.
     */
    private static void touch(MenuBallImageView ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ball.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapTogglesTheMenuAndDragSnapsToTheNearerSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> tips = new ArrayList<>();
        MenuBallImageView ball = new MenuBallImageView(activity, 101, new MenuBallImageView.OnBallMoveListener() {
            @Override
            public void showTips() {
                tips.add("show");
            }

            @Override
            public void hideTips() {
                tips.add("hide");
            }
        });
        ball.setMenuLayout(new RadioGroup(activity), 300);
        RelativeLayout root = new RelativeLayout(activity);
        root.addView(ball);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root);
        // Idling lets the layout pass run, so the root has a real width before parentWidth is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int parentWidth = root.getWidth();
        assertEquals(0, ball.getLeft());

        // With no movement between down and up, the pair counts as a tap. A second identical pair
        // closes the popup again.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 500);
        touch(ball, MotionEvent.ACTION_UP, 10, 500);
        assertTrue(ball.popupWindow.isShowing());
        touch(ball, MotionEvent.ACTION_DOWN, 10, 500);
        touch(ball, MotionEvent.ACTION_UP, 10, 500);
        assertFalse(ball.popupWindow.isShowing());

        touch(ball, MotionEvent.ACTION_DOWN, 10, 500);
        // One move to within 100 px of the right edge is enough to report showTips once.
        touch(ball, MotionEvent.ACTION_MOVE, parentWidth - 100, 520);
        assertEquals(List.of("show"), tips);
        touch(ball, MotionEvent.ACTION_UP, parentWidth - 100, 520);
        assertEquals(List.of("show", "hide"), tips);
        // The snap is applied through translationX, so left plus translation has to equal
        // parentWidth minus the ball's width, within half a pixel.
        assertEquals(parentWidth - ball.getWidth(), ball.getLeft() + ball.getTranslationX(), 0.5f);
        // The finger moved down by 520 - 500 = 20, and that vertical offset is kept after the
        // drop.
        assertEquals(20, ball.getTranslationY(), 0.5f);
    }
}
