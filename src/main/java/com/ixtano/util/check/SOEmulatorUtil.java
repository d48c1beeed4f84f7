/*
 * Guesses whether the app runs in an emulator purely from static Build fields. Any one matching
 * marker in the fingerprint, model, manufacturer, hardware or product gives true. A generic brand
 * counts only when the device is generic too.
 */
package com.ixtano.util.check;

import android.content.Context;
import android.os.Build;

public class SOEmulatorUtil {

    /**
     * 按系统构建信息判断是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
