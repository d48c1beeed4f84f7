/*
 * Serializable holder pairing an int is_open with a String open_url, each read and written through
 * plain getters and setters; until set, is_open is 0 and open_url is null.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

public class ORepayModel implements Serializable {
    private int is_open;
    private String open_url;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }
}
