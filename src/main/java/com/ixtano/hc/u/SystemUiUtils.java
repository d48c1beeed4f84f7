/*
 * Hides the system bars on the window behind an activity or a dialog; both public methods lead
 * into the private Window overload.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Hides the status and navigation bars (immersive sticky) on a screen or dialog window.
 */
public class SystemUiUtils {

    private static SystemUiUtils mInstance;

    public static SystemUiUtils getInstance() {
        if (mInstance == null) {
            synchronized (SystemUiUtils.class) {
                if (mInstance == null) {
                    mInstance = new SystemUiUtils();
                }
            }
        }
        return mInstance;
    }

    public void hideSystemUi(Activity activity) {
        hideSystemUi(activity.getWindow());
    }

    public void hideSystemUi(Dialog dialog) {
        hideSystemUi(dialog.getWindow());
    }

    private void hideSystemUi(Window window) {
        // The LAYOUT flags lay content out as if the bars were absent, so it does not shift when
        // they come and go; IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they
        // hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
