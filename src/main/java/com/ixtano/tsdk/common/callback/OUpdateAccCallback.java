/*
 * Callback for cancelling an account update or reporting its success.
 */
package com.ixtano.tsdk.common.callback;

public interface OUpdateAccCallback {

    void onCancel();
    void onUpdateAccSuccess();
}
