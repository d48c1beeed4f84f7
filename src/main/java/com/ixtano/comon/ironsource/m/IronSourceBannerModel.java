package com.ixtano.comon.ironsource.m;

/**
 * Banner settings handed on to the ironSource module, which is loaded by name.
 */
public class IronSourceBannerModel {
}
