/*
 * Shows toasts from any thread by posting them to a Handler bound to the main looper, using the
 * application context that init stores.
 */
package com.ixtano.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts with the application context, shown on the main thread whatever thread asks.
 */
public class SOToastUtil {

    private static Context mContext;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Must run before any toast is posted, because each queued Runnable reads mContext only when
     * it runs on the main thread.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, duration).show();
            }
        });
    }
}
