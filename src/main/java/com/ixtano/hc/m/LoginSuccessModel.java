/*
 * Serializable login result pairing a UserModel with a device id; Java serialization of this
 * object needs a non-null userentity to be Serializable as well.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * login success
 */

public class LoginSuccessModel extends BaseModel implements Serializable {

    private UserModel userentity;
    private String device_id;

    public UserModel getUserentity() {
        return userentity;
    }

    public void setUserentity(UserModel userentity) {
        this.userentity = userentity;
    }

    /**
     * Passes the id through retString from BaseModel, while getUserentity returns the stored
     * object as it is.
     */
    public String getDevice_id() {
        return retString(device_id);
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    @Override
    public String toString() {
        return "LoginSuccessModel{" +
                "userentity=" + userentity +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
