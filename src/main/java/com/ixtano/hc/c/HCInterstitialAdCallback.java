/*
 * Declares four no-argument notifications for an interstitial ad opening, closing, leaving the
 * application and being clicked.
 */
package com.ixtano.hc.c;

public interface HCInterstitialAdCallback {

    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
    void onAdClicked();
}
