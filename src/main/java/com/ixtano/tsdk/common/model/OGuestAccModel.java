/*
 * Serializable holder for one guest username and password; it only stores what its setters
 * receive, runs no checks, and both fields stay null until set.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

/**
 * The guest account the server keeps for this device (user/get_kid_account).
 */
public class OGuestAccModel implements Serializable {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
