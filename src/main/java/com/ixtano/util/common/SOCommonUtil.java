/*
 * Resolves resources by name and type through Resources.getIdentifier in the app's own package, so
 * SDK code can reach layouts, ids, drawables, strings and the like at run time. The typed getRes4
 * helpers all go through getRes, and the two string readers build on getRes4Str. An unknown name
 * yields id 0.
 */
package com.ixtano.util.common;

import android.content.Context;
import android.content.res.Configuration;

import com.ixtano.util.lang.LocaleHelper;

/**
 * Resources looked up by name under the app's package, so the SDK code needs no R class.
 */
public class SOCommonUtil {

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getRes4Dra(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    public static int getRes4Mip(Context context, String name) {
        return getRes(context, name, "mipmap");
    }

    public static int getRes4Sty(Context context, String name) {
        return getRes(context, name, "style");
    }

    public static int getRes4Str(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static int getRes4Col(Context context, String name) {
        return getRes(context, name, "color");
    }

    /**
     * 字符串，按上下文自身的配置
     */
    public static String S(Context context, String name) {
        // An id of 0 from an unknown name makes getString throw Resources.NotFoundException.
        return context.getResources().getString(getRes4Str(context, name));
    }

    /**
     * 字符串，按LocaleHelper保存的语言；不读Activity的配置（BaseActivity会重置它），可在子线程调用
     */
    public static String getRes4LocaleStr(Context context, String name) {
        // Copies the configuration so the context's own one is left untouched, then reads the
        // string through a context built for the saved locale. The id itself comes from the
        // original context, since resource ids don't vary by locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(LocaleHelper.getInstance().getLocale(context));
        return context.createConfigurationContext(config).getResources().getString(getRes4Str(context, name));
    }

    public static boolean hasContext(Context context) {
        return context != null;
    }

    private static int getRes(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
