/*
 * Serializable holder for a list of rewarded ad ids; the getter returns the stored list itself, so
 * the caller and this object share it.
 */
package com.ixtano.hc.m;

import java.io.Serializable;
import java.util.List;

/**
 * facebook rewarded ad id
 */

public class AudienceNetworkModel implements Serializable {

    private List<String> rewarded;

    public List<String> getRewarded() {
        return rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    @Override
    public String toString() {
        return "AudienceNetworkModel{" +
                "rewarded=" + rewarded +
                '}';
    }
}
