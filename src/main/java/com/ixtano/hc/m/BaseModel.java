/*
 * A shared parent whose only helper lets subclasses hand out strings that are never null.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

/**
 * Base of the hc models.
 */
public class BaseModel {

    /**
     * Maps both null and "" to "" and returns any other value as it is.
     */
    public String retString(String value) {
        if (TextUtils.isEmpty(value)) return "";
        return value;
    }
}
