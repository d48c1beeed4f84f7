/*
 * Extends org.json's JSONObject with string reads that never return null.
 */
package com.ixtano.hc.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject with reads that default to "".
 */
public class HCJSONObject extends JSONObject {

    public HCJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The value as text (an object or array as its JSON text), or "" when missing or null.
     */
    public String getStringDef(String key) {
        // isNull is true both for a missing key and for a JSON null; optString alone would turn a
        // JSON null into the text "null".
        return isNull(key) ? "" : optString(key);
    }

    /**
     * The value of key when compareKey holds compareValue, else "".
     */
    public String getCompareStringDef(String compareKey, String key, String compareValue) {
        // Values compare as text: with {"type":1}, compareValue "1" matches and the value of key
        // is returned. compareValue must not be null, since equals is called on it.
        return compareValue.equals(getStringDef(compareKey)) ? getStringDef(key) : "";
    }
}
