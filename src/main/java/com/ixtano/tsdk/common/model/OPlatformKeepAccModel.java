/*
 * Serializable holder for a remembered email login: the email, the stored password text and
 * whether keeping the password was chosen. The setters don't link paw to keepPaw, so whoever fills
 * the object keeps paw empty when keepPaw is false.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

/**
 * The email account kept in SharedPreferences ("osdk_keep_paw"); paw is empty unless the user
 * chose to keep the password.
 */
public class OPlatformKeepAccModel implements Serializable {
    private String email;
    private String paw;
    private boolean keepPaw;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPaw() {
        return paw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }

    public boolean isKeepPaw() {
        return keepPaw;
    }

    public void setKeepPaw(boolean keepPaw) {
        this.keepPaw = keepPaw;
    }
}
