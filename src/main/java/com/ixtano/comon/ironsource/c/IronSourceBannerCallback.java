/*
 * Receives banner screen events: presentation, dismissal, clicks, and show failures with code and
 * message.
 */
package com.ixtano.comon.ironsource.c;

public interface IronSourceBannerCallback {

    void onAdScreenPresented();
    void onAdScreenDismissed();
    void onAdShowFailed(int code, String msg);
    void onAdClicked();

}
