/*
 * Declares one no-argument method, onSuccess, for implementers to receive a success notification.
 */
package com.ixtano.hc.c;

public interface HCAccUpgradeCallback {

    void onSuccess();
}
