/*
 * Serializable pair of int flags for a guest account: whether an upgrade is needed and whether it
 * has been finished.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * Guest experience and upgrade parameter
 */

public class GuestModel implements Serializable {

    private int guest_need_upgrade;   //whether or not upgrade

    private int guest_has_upgrade;   //whether or not finish

    public int getGuest_need_upgrade() {
        return guest_need_upgrade;
    }

    public void setGuest_need_upgrade(int guest_need_upgrade) {
        this.guest_need_upgrade = guest_need_upgrade;
    }

    public int getGuest_has_upgrade() {
        return guest_has_upgrade;
    }

    public void setGuest_has_upgrade(int guest_has_upgrade) {
        this.guest_has_upgrade = guest_has_upgrade;
    }

    /**
     * Prints both flags as raw ints, so a flag that was never set shows as 0, the int default.
     */
    @Override
    public String toString() {
        return "GuestModel{" +
                "guest_need_upgrade=" + guest_need_upgrade +
                ", guest_has_upgrade=" + guest_has_upgrade +
                '}';
    }
}
