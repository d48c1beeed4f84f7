/*
 * Keeps the SDK's chosen language and nation in the SDK's SharedPreferences and resolves the
 * language to a Locale. getLocale prefers the saved tag, then a default set in memory through
 * setDefaultLanguage, then the system default. getLanguage and SOCommonUtil.getRes4LocaleStr build
 * on it.
 */
package com.ixtano.util.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtano.util.config.Config;

import java.util.Locale;

/**
 * SDK language ("en", "zh-TW" ...) and nation (NationType), kept in SharedPreferences; with no
 * language set, the default locale applies.
 */
public class LocaleHelper {

    private static LocaleHelper mInstance;

    /**
     * Held only in memory, so it must be set again after the process restarts.
     */
    private Locale mDefaultLocale;

    public static LocaleHelper getInstance() {
        if (mInstance == null) {
            synchronized (LocaleHelper.class) {
                if (mInstance == null) {
                    mInstance = new LocaleHelper();
                }
            }
        }
        return mInstance;
    }

    public void setDefaultLanguage(Locale locale) {
        mDefaultLocale = locale;
    }

    public void setLanguage(Context context, String language) {
        sp(context).edit().putString(Config.SP_LANGUAGE, language).apply();
    }

    /**
     * @return 语言代码，如 en、zh
     */
    public String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public Locale getLocale(Context context) {
        // A null context skips the preferences and falls back to the defaults.
        String language = context == null ? null : sp(context).getString(Config.SP_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return mDefaultLocale != null ? mDefaultLocale : Locale.getDefault();
        }
        // Underscores become hyphens, so a saved zh_TW yields the same Locale as zh-TW.
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    public void setNation(Context context, String nation) {
        sp(context).edit().putString(Config.SP_NATION, nation).apply();
    }

    public String getNation(Context context) {
        // NationType.DEFAULT when no nation has been saved.
        return sp(context).getString(Config.SP_NATION, NationType.DEFAULT);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Config.SDK_SP_NAME, Context.MODE_PRIVATE);
    }
}
