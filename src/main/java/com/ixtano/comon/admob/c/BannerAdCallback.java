/*
 * Receives banner ad events: closing, clicks, and load failures with an error code and message.
 */
package com.ixtano.comon.admob.c;

public interface BannerAdCallback {

    void onAdClosed();

    void onAdFailedToLoad(int code, String msg);

    void onAdClicked();

}
