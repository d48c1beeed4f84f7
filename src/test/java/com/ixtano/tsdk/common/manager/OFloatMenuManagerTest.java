/*
 * Controls the floating ball through the game's "showballmenu" messages and checks where it sits,
 * using its RelativeLayout margins. The ball starts at the right centre and half-hides after idle
 * time. A drag moves it and snaps it to the nearer side, and the place is kept across hide and
 * show. Dropping it on the centre hides it, and a shake from a test accelerometer brings it back
 * at its old place. Shown for another activity, it moves into that activity's view tree and leaves
 * the first one.
 */
package com.ixtano.tsdk.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravonia.GamePlayer;
import com.ixtano.hc.sdk.HC;
import com.ixtano.tsdk.common.view.MenuBallImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The floating ball the game shows and hides with "showballmenu": its place, drag, half-hide, hiding by a drop
 * on the centre, coming back by a shake, and moving to another activity.
 */
@RunWith(RobolectricTestRunner.class)
public class OFloatMenuManagerTest {
    /**
     * The ball under test. touch and assertPlace act on it, and it is fetched again after the move
     * to another activity.
     */
    private MenuBallImageView ball;

    @Test
    public void ballDragsHidesAndComesBack() throws Exception {
        SdkServer.start();
        GamePlayer game = new GamePlayer();
        game.start();
        game.send("{\"type\":\"login\"}");
        game.await("login");
        SensorManager sensors = (SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so there is a sensor for the shake readings sent later.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        ball = OFloatMenuManager.getInstance().getMenuView();
        View root = game.activity.findViewById(android.R.id.content);
        int w = root.getWidth(), h = root.getHeight(), size = ball.getLayoutParams().width;
        // Right centre means left = w - size and top = h/2 - size/2. For example, with w = 1080, h
        // = 1920 and size = 100, that is (980, 910).
        assertPlace(w - size, h / 2 - size / 2); // right centre
        // Three idle seconds half-hide the ball: half of it stays inside the edge, so left becomes
        // w - size/2.
        idle(3);
        assertPlace(w - size / 2, h / 2 - size / 2); // half hidden

        // a drag shows the tip, the drop snaps to the nearer side, and the place is kept
        touch(MotionEvent.ACTION_DOWN, w - 5, h / 2);
        touch(MotionEvent.ACTION_MOVE, 60, 100);
        // The tip view is the first child of the ball's parent layer. It is visible only while
        // dragging.
        View tip = ((ViewGroup) ball.getParent()).getChildAt(0);
        assertEquals(View.VISIBLE, tip.getVisibility());
        touch(MotionEvent.ACTION_UP, 60, 100);
        assertEquals(View.GONE, tip.getVisibility());
        // The top moves by the finger's vertical travel. With h = 1920 and size = 100: 910 + (100
        // - 960) = 50.
        int top = h / 2 - size / 2 + (100 - h / 2); // moved with the finger
        assertPlace(0, top);
        idle(3);
        // On the left side, half-hiding moves the ball out by half its size, to -size/2.
        assertPlace(-size / 2, top);
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":false}");
        assertEquals(View.GONE, ball.getVisibility());
        game.send("{\"type\":\"showballmenu\",\"showballmenu\":true}");
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Showing the ball again puts it at its kept place, fully visible and not half-hidden.
        assertPlace(0, top);

        // dropped on the centre it goes, and a shake brings it back where it was
        touch(MotionEvent.ACTION_DOWN, 5, 100);
        touch(MotionEvent.ACTION_MOVE, w / 2, h / 2);
        touch(MotionEvent.ACTION_UP, w / 2, h / 2);
        // A drop on the centre hides the ball and shows a toast explaining that it is hidden.
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals("The floating ball is hidden", ShadowToast.getTextOfLatestToast());
        // Two readings 80 ms apart with x jumping from 0 to 1000 count as a shake.
        shake(sensors, 0);
        Thread.sleep(80);
        shake(sensors, 1000); // a jolt well within 2 s of the last reading
        GamePlayer.settle(300);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertPlace(0, top);

        // shown in another activity, the ball is there and the first activity's views let go
        View oldLayer = (View) ball.getParent();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        HC.getInstance().showBallMenu(other, OFloatMenuManager.RIGHT_CENTER);
        GamePlayer.settle(300);
        ball = OFloatMenuManager.getInstance().getMenuView();
        // The same manager's ball now sits in the other activity's decor view.
        assertSame(other.getWindow().getDecorView(), ball.getRootView());
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertNull(oldLayer.getParent());
    }

    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        ball.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one accelerometer reading of x with 9.8 on z, delivered at once to every registered
     * listener.
     */
    private static void shake(SensorManager sensors, float x) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 9.8f}).build());
    }

    /**
     * idleFor moves the looper clock forward, so delayed tasks such as the half-hide run without
     * real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The place is read from the layout margins, not from translation or getLeft.
     */
    private void assertPlace(int left, int top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ball.getLayoutParams();
        assertEquals(left, lp.leftMargin);
        assertEquals(top, lp.topMargin);
    }
}
