/*
 * Converts sizes to pixels for the current screen. dip2px scales by display density, and
 * fromPxWidth scales a size from the 750 px design width to the shorter screen side. Both round to
 * the nearest pixel.
 */
package com.ixtano.util.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class SODensityUtil {

    /** Width in px of the design the SDK's sizes are given for; scaled to the shorter screen side. */
    private static final float DESIGN_WIDTH = 750f;

    public static int dip2px(Context context, float dpValue) {
        // Example: 16 dp at density 2.75 is 44.0; adding 0.5 and truncating gives 44.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int fromPxWidth(Context context, int px) {
        // Example: 75 design px on a 1080x2340 screen is 75*1080/750 = 108. Using the shorter side
        // gives the same result in portrait and landscape.
        return (int) (px * Math.min(getScreenWidth(context), getScreenHeight(context)) / DESIGN_WIDTH + 0.5f);
    }

    /** Width in px in the current orientation. */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Height in px in the current orientation. */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
