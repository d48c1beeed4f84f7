// Stands in for the LINE SDK's LineLoginApi. The login intent names the app's own package and carries
// the channel id and scopes (extras "channelId", "scopes"). Its result intent carries the account in
// the extras "user_id", "display_name" and "access_token"; an "error" extra is a failed login, and a
// missing result or one without a user id is a cancel. The last login is the session LineApiClient
// answers from.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    /** The session of the last successful login, cleared by LineApiClient.logout. */
    public static volatile LineLoginResult session;

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.LOGIN").setPackage(context.getPackageName())
                .putExtra("channelId", channelId).putExtra("scopes", params.scopes.toString());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data != null && data.getStringExtra("error") != null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError(data.getStringExtra("error")));
        }
        if (data == null || data.getStringExtra("user_id") == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("cancelled"));
        }
        session = new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(data.getStringExtra("user_id"), data.getStringExtra("display_name")),
                new LineCredential(new LineAccessToken(data.getStringExtra("access_token"))), null);
        return session;
    }
}
