/*
 * Holds a third-party account's type, email and name, which are set once in the constructor. Each
 * getter passes its field through retString, so callers get "" rather than null or an empty value.
 * toString prints the raw fields, so a null field shows there as null.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

import java.io.Serializable;

public class ThirdAccountModel implements Serializable {
    private String type;
    private String email;
    private String name;

    public ThirdAccountModel(String type, String email, String name) {
        this.type = type;
        this.email = email;
        this.name = name;
    }

    public String getType() {
        return retString(type);
    }

    public String getEmail() {
        return retString(email);
    }

    public String getName() {
        return retString(name);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as "". Any other value is
     * returned unchanged, including one made only of spaces.
     */
    public String retString(String value) {
        if (TextUtils.isEmpty(value)) return "";
        return value;
    }

    @Override
    public String toString() {
        return "ThirdAccountModel{" +
                "type='" + type + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
