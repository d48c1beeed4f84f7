/*
 * Single callback invoked when an account upgrade succeeds.
 */
package com.ixtano.tsdk.common.callback;

public interface OAccUpgradeCallback {

    void onSuccess();
}
