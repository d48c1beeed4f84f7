package com.ixtano.comon.admob.m;

/**
 * Banner settings handed on to the AdMob module, which is loaded by name.
 */
public class AdMobBannerModel {
}
