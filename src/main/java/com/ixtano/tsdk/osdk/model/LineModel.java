/*
 * Holds the data serialized into the login map's third_ext entry: the LINE access token, plus
 * either the profile from silent login or the full result from interactive login.
 */
package com.ixtano.tsdk.osdk.model;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.io.Serializable;

public class LineModel implements Serializable {
    private LineProfile profile;
    private String accesstoken;
    private LineLoginResult result;

    /**
     * Each constructor sets one of profile or result, so the other stays null.
     */
    public LineModel(LineProfile profile, String accesstoken) {
        this.profile = profile;
        this.accesstoken = accesstoken;
    }

    public LineModel(LineLoginResult result, String accesstoken) {
        this.result = result;
        this.accesstoken = accesstoken;
    }

    public LineLoginResult getResult() {
        return result;
    }

    public LineProfile getProfile() {
        return profile;
    }

    public String getAccesstoken() {
        return accesstoken;
    }
}
