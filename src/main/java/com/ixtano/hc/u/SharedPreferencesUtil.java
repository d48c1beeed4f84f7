/*
 * Opens the private hc_shared_data file, which is separate from SPUtil's hc_sp_data, so a key
 * written through one is not seen through the other.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "hc_shared_data";

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
