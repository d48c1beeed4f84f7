/*
 * Declares three no-argument notifications for a banner ad being opened, closed and clicked.
 */
package com.ixtano.hc.c;

public interface HCBannerAdCallback {

    void onAdOpened();
    void onAdClosed();
    void onAdClicked();
}
