/*
 * Turns permission names into the text the system shows for them, through a lazily made single
 * instance.
 */
package com.ixtano.hc.u.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Names of permissions as the system labels them.
 */
public class PermissionUtils {

    private static PermissionUtils mInstance;

    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtils.class) {
                if (mInstance == null) {
                    mInstance = new PermissionUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The labels joined by ", "; a permission the system does not know keeps its name.
     */
    public String getPermissionNames(List<String> permissions, Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            CharSequence name = permission;
            try {
                // loadLabel gives the label in the device language; when the lookup throws, name
                // keeps the raw permission string.
                name = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A separator goes before every name but the first, so an empty list gives an empty
            // string and one permission gives its label alone.
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(name);
        }
        return names.toString();
    }
}
