/*
 * Serializable holder for one int value, is_new_user, read and written through a plain getter and
 * setter; it is 0 until set.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

public class OQueryDeviceModel implements Serializable {
    private int is_new_user;

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

}
