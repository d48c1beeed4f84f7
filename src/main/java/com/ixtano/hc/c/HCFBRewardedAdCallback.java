/*
 * Declares four no-argument notifications for a rewarded video's completion, its closing,
 * impression logging and clicks.
 */
package com.ixtano.hc.c;

public interface HCFBRewardedAdCallback{

    void onRewardedVideoCompleted();
    void onRewardedVideoClosed();
    void onLoggingImpression();
    void onAdClicked();
}
