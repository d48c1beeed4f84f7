/*
 * Wraps a view's click listener so that clicks arriving less than INTERVAL ms after the last
 * accepted one are ignored; each call gets its own timer.
 */
package com.ixtano.hc.v;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: a second click within INTERVAL ms of the last one passed on is dropped
 */
public class PreventDoubleClick {
    private static final long INTERVAL = 1000;

    public static void setOnClickListener(View view, final OnPreventDoubleClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starts at -INTERVAL so the very first click passes even while elapsedRealtime is
            // under 1000.
            private long mLastClick = -INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Dropped clicks do not move the timer: with one accepted at 5000, a click at 5600
                // is dropped and one at 6000 passes.
                if (now - mLastClick < INTERVAL) {
                    return;
                }
                mLastClick = now;
                listener.onClick(v);
            }
        });
    }

    public interface OnPreventDoubleClickListener {
        void onClick(View v);
    }
}
