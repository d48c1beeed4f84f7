/*
 * Unwraps the server's JSON envelope. It throws on a non-zero errcode and otherwise returns the
 * message, the data text and the code as an array.
 */
package com.ixtano.util.http;

import org.json.JSONException;
import org.json.JSONObject;

public class SOJsonMapper {

    /**
     * Reads the server's envelope {"errcode":0,"msg":"…","data":…}.
     *
     * @return [0] message, [1] data as JSON text ("null" when absent or null), [2] errcode
     * @throws SOServertReturnErrorException with the server's message when errcode is not 0
     */
    public static String[] fromJson(String json) throws JSONException, SOServertReturnErrorException {
        JSONObject object = new JSONObject(json);
        // The message comes from msg, then message, then errmsg, then an empty string.
        String message = object.optString("msg", object.optString("message", object.optString("errmsg")));
        String code = object.optString("errcode");
        // A missing errcode reads as "" and so also throws.
        if (!"0".equals(code)) {
            throw new SOServertReturnErrorException(message);
        }
        // An absent data becomes "null", and a string data comes back as bare text without quotes.
        return new String[]{message, String.valueOf(object.opt("data")), code};
    }
}
