/*
 * Callback for cancelling and for a forgotten-password request.
 */
package com.ixtano.tsdk.common.callback;

public interface OPlatformCallback {
    void onCancel();

    void onForgotPaw();
}
