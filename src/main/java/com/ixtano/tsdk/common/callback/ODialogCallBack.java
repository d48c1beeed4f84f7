/*
 * Dialog callback where confirm receives a view and cancel takes nothing.
 */
package com.ixtano.tsdk.common.callback;

import android.view.View;

public interface ODialogCallBack {

    void onConfirm(View view);
    void onCancel();
}
