/*
 * Collects an SODeviceEntity in one pass over system services: build constants, telephony ids per
 * SIM slot, the active network, screen size from SODensityUtil, the Android ID, the app's own
 * package info, and the kid from SODeviceIdFactory. The work runs on the calling thread. The
 * lazily created singleton keeps no state between calls, so each acquireDeviceInfo call reads
 * everything afresh.
 */
package com.ixtano.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SODeviceUtils {

    private static SODeviceUtils mInstance;

    public static SODeviceUtils getInstance() {
        if (mInstance == null) {
            synchronized (SODeviceUtils.class) {
                if (mInstance == null) {
                    mInstance = new SODeviceUtils();
                }
            }
        }
        return mInstance;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public SODeviceEntity acquireDeviceInfo(Activity activity) {
        SODeviceEntity entity = new SODeviceEntity();
        entity.manufacturer = Build.MANUFACTURER;
        entity.model = Build.MODEL;
        entity.serial = Build.SERIAL;
        // Android 6+ gives every app the same placeholder MAC, so none is reported
        entity.macAddress = "";
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Slots 0 and 1 are queried separately. Any slot or type the system won't give out ends up
        // as an empty string rather than null.
        entity.imei1 = phoneId(tm, "imei", 0);
        entity.imei2 = phoneId(tm, "imei", 1);
        entity.meid1 = phoneId(tm, "meid", 0);
        entity.meid2 = phoneId(tm, "meid", 1);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Example: an active connection whose type name is WIFI is stored as "wifi".
        entity.network = info == null ? "none" : info.getTypeName().toLowerCase();
        entity.screen = SODensityUtil.getScreenWidth(activity) + "x" + SODensityUtil.getScreenHeight(activity);
        entity.androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // If this lookup throws, versionCode stays 0 and versionName stays null while every
            // other field is still filled.
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            entity.versionCode = pi.versionCode;
            entity.versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.packageName = activity.getPackageName();
        // no location permission is asked for
        entity.location = "";
        entity.OSVersionName = Build.VERSION.RELEASE;
        entity.OSVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        entity.kid = SODeviceIdFactory.getDeviceId(activity);
        return entity;
    }

    /**
     * Needs a privileged permission from Android 10 on, and Android 8: empty when refused.
     */
    @SuppressLint("MissingPermission")
    private static String phoneId(TelephonyManager tm, String type, int slot) {
        try {
            // Any failure is caught as Throwable and turned into an empty string, as is a null id.
            String id = "imei".equals(type) ? tm.getImei(slot) : tm.getMeid(slot);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }
}
