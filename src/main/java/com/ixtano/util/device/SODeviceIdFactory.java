/*
 * Builds a UUID-form device identifier from the telephony device ID, SIM serial and ANDROID_ID,
 * using build properties when a telephony read throws. An empty or all-zero ANDROID_ID gives a
 * fresh random UUID, different on every call.
 */
package com.ixtano.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class SODeviceIdFactory {
    public static final String TAG = "DeviceIdFactory";
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice = "";
        try {
            // Concatenation turns a null result into the text "null", so the fallback below runs
            // only when this call throws, for example when tm is null.
            tmDevice = "" + tm.getDeviceId();
        } catch (Exception e) {

        }

        String tmSerial = "";
        try {
            tmSerial = "" + tm.getSimSerialNumber();
        } catch (Exception e) {

        }

        String androidId = "";
        try {
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }

        String dev = android.os.Build.DEVICE;

        if (TextUtils.isEmpty(tmDevice)) {
            tmDevice = dev;
        }

        if (TextUtils.isEmpty(tmSerial)) {
            tmSerial = android.os.Build.SERIAL;
            if(TextUtils.isEmpty(tmSerial) || "unknown".equals(tmSerial)) {
                tmSerial = "serial" + Build.MODEL + Build.PRODUCT;
            }
        }


        String androidIdReplaced = androidId;

        if (!TextUtils.isEmpty(androidId)) {
            // Zeros are stripped only to test for an all-zero ID; "0000" becomes empty and selects
            // the random branch.
            androidIdReplaced = androidId.replaceAll("0", "");
        }

        if (TextUtils.isEmpty(androidIdReplaced)) {
            return UUID.randomUUID().toString();
        } else {
            // The device hash fills the high 32 bits and the serial hash the low 32. mostSigBits
            // hashes the unstripped ID.
            long mostSigBits = androidId.hashCode();
            // The mask stops a negative serial hash from sign-extending: a hash of -1 gives
            // 0xffffffffL rather than -1L, which would set all 64 bits.
            long leastSigBits = (((long) tmDevice.hashCode()) << 32) | (tmSerial.hashCode() & 0xffffffffL);
            return new UUID(mostSigBits, leastSigBits).toString();
        }

    }
}
