/*
 * Declares cancel and confirm handlers; each receives the Android DialogInterface the action
 * applies to.
 */
package com.ixtano.hc.c;

import android.content.DialogInterface;

public interface HCDialogCallback {

    void onCancel(DialogInterface dialog);
    void onConfirm(DialogInterface dialog);

}
