/*
 * Copies a string to the system clipboard as a plain-text clip labelled "text", through one
 * eagerly created shared instance that holds no state.
 */
package com.ixtano.util.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SOTextUtils {

    private static final SOTextUtils mInstance = new SOTextUtils();

    public static SOTextUtils getInstance() {
        return mInstance;
    }

    public void putTextIntoClip(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
