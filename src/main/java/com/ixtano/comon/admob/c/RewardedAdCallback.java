/*
 * Receives rewarded ad events; onUserEarnedReward passes the granted RewardItem, separate from
 * onRewardedAdClosed, and each load or show failure carries a code and message.
 */
package com.ixtano.comon.admob.c;

import com.ixtano.comon.admob.m.RewardItem;

public interface RewardedAdCallback {

    public void onAdFailedToShowFullScreenContent(int code, String msg);

    public void onAdFailedToLoad(int code, String msg);

    public void onAdShowedFullScreenContent();

    public void onRewardedAdClosed();

    public void onUserEarnedReward(RewardItem rewardItem);

}
