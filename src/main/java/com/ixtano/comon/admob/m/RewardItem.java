package com.ixtano.comon.admob.m;

/**
 * The reward the AdMob module reports to RewardedAdCallback.
 */
public class RewardItem {
}
