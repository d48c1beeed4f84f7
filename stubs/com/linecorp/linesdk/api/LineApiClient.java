// Stands in for the LINE SDK's LineApiClient: answers from the session of the last LINE login made
// through the stand-in LineLoginApi; with none, each call fails.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineApiClient {
    LineApiClient() {
    }

    public LineApiResponse<LineCredential> verifyToken() {
        LineLoginResult session = LineLoginApi.session;
        return new LineApiResponse<>(session == null ? null : session.getLineCredential());
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineLoginResult session = LineLoginApi.session;
        return new LineApiResponse<>(session == null ? null : session.getLineCredential().getAccessToken());
    }

    public LineApiResponse<LineProfile> getProfile() {
        LineLoginResult session = LineLoginApi.session;
        return new LineApiResponse<>(session == null ? null : session.getLineProfile());
    }

    public LineApiResponse<?> logout() {
        LineLoginApi.session = null;
        return new LineApiResponse<>(Boolean.TRUE);
    }
}
