/*
 * Holds three serializable lists of ad unit identifiers, one each for banner, interstitial and
 * rewarded placements, filled through the setters.
 */
package com.ixtano.comon.admob.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdMobModel implements Serializable {

    private List<String> banner;

    private List<String> interstitial;

    private List<String> rewarded;

    /**
     * An unset list comes back as a fresh empty list, so callers can iterate without null checks.
     * Items added to that fresh list are not stored in the model; use the setter instead.
     */
    public List<String> getBanner() {
        return banner == null ? new ArrayList<>() : banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getInterstitial() {
        return interstitial == null ? new ArrayList<>() : interstitial;
    }

    public void setInterstitial(List<String> interstitial) {
        this.interstitial = interstitial;
    }

    public List<String> getRewarded() {
        return rewarded == null ? new ArrayList<>() : rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset list shows as null here even though its getter
        // returns an empty list.
        return "AdMobModel{" +
                "banner=" + banner +
                ", interstitial=" + interstitial +
                ", rewarded=" + rewarded +
                '}';
    }
}
