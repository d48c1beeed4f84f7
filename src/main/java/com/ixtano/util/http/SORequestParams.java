/*
 * Holds a url and its parameter map and turns the map into a url-encoded k=v string.
 * SOHttpConnection appends that string to GET urls or sends it as the POST body.
 */
package com.ixtano.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A request's url and its parameters; the parameters as a form/query string k=v&amp;k2=v2
 * (UTF-8 url-encoded, a null value as empty).
 */
public class SORequestParams {

    private final String mUrl;
    private final Map<String, String> mParams;

    public SORequestParams(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getParamsStr() {
        // A null map gives null, so no query and no body; an empty map gives an empty string.
        if (mParams == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Pairs follow the map's iteration order; a mapped to "x y" and b mapped to null
                // give a=x+y&b=.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
