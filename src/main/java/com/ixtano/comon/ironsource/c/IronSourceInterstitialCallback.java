/*
 * Receives interstitial events, with separate callbacks for a successful show, a failed show and a
 * failed load, each failure carrying code and message.
 */
package com.ixtano.comon.ironsource.c;

public interface IronSourceInterstitialCallback {

    void onAdOpened();
    void onAdClosed();
    void onAdShowSucceeded();
    void onAdShowFailed(int code, String msg);
    void onAdLoadFailed(int code, String msg);
    void onAdClicked();

}
