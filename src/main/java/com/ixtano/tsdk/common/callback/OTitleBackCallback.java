/*
 * Single callback for cancelling through a title bar's back action.
 */
package com.ixtano.tsdk.common.callback;

public interface OTitleBackCallback {

    void onCancel();
}
