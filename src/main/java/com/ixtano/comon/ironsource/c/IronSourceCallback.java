/*
 * Receives ad lifecycle events, including a reward grant, clicks, and show failures with code and
 * message.
 */
package com.ixtano.comon.ironsource.c;

public interface IronSourceCallback {

    void onAdOpened();
    void onAdClosed();
    void onAdShowFailed(int code, String msg);
    void onAdRewarded();
    void onAdClicked();

}
