// Stands in for the Facebook SDK's GraphResponse; the answer itself goes to the callback as a JSONObject.
package com.facebook;

public class GraphResponse {
    /**
     * Empty here; the SDK's response also carries the JSON answer and any error.
     */
    GraphResponse() {
    }
}
