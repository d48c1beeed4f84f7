/*
 * Stores and reads single values in the hc_sp_data file, picking the typed SharedPreferences call
 * from the runtime type of the value or default. mContext is static and set only by init, so put
 * or get before init fails with a NullPointerException.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences by the type of the value. HCApplication calls init once; get answers in the type of
 * its default value (String when the default is null).
 */
public class SPUtil {

    private static final String FILE_NAME = "hc_sp_data";
    private static SPUtil mInstance;
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SPUtil getInstance() {
        if (mInstance == null) {
            synchronized (SPUtil.class) {
                if (mInstance == null) {
                    mInstance = new SPUtil();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are kept as their toString text; a null value removes
            // the key, since putString with null acts as remove.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; reads right after it already see the new value
        // in memory.
        editor.apply();
    }

    public Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // The stored type must match the default's type: after put("n", 3), get("n", 0) gives 3
        // but get("n", "x") throws ClassCastException. A Double default fails the String cast the
        // same way.
        return sp.getString(key, (String) defaultValue);
    }
}
