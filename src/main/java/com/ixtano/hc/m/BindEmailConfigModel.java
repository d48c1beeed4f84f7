/*
 * Serializable snapshot of email binding state: an int flag for whether binding is needed, one for
 * whether it is already bound, and a default address.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * bind email config
 */

public class BindEmailConfigModel extends BaseModel implements Serializable {

    private int need_bind;   //whether or not bind
    private int has_bind;   //Whether or not bound
    private String default_email;   //default bind email

    public int getNeed_bind() {
        return need_bind;
    }

    public void setNeed_bind(int need_bind) {
        this.need_bind = need_bind;
    }

    public int getHas_bind() {
        return has_bind;
    }

    public void setHas_bind(int has_bind) {
        this.has_bind = has_bind;
    }

    /**
     * Only this getter goes through retString from BaseModel; toString prints the raw field, so an
     * unset address appears there as the text null.
     */
    public String getDefault_email() {
        return retString(default_email);
    }

    public void setDefault_email(String default_email) {
        this.default_email = default_email;
    }

    @Override
    public String toString() {
        return "BindEmailConfigModel{" +
                "need_bind=" + need_bind +
                ", has_bind=" + has_bind +
                ", default_email='" + default_email + '\'' +
                '}';
    }
}
