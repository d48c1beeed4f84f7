/*
 * Receives interstitial ad events, keeping load failures apart from show failures, each with a
 * code and message.
 */
package com.ixtano.comon.admob.c;

public interface InterstitialAdCallback {

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(int code, String msg);

    void onAdShowedFullScreenContent();

    void onAdFailedToLoad(int code, String msg);

    void onAdClicked();

}
