/*
 * Holds the string constants BANNER, INTERSTITIAL and REWARDED_VIDEO used as ad format names.
 */
package com.ixtano.comon.ironsource.i;

public class IronSourceAd {

    public static final String BANNER = "BANNER";
    public static final String INTERSTITIAL = "INTERSTITIAL";
    public static final String REWARDED_VIDEO = "REWARDED_VIDEO";

}
