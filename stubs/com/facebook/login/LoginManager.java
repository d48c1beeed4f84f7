// Stands in for the Facebook SDK's LoginManager. A login starts an activity for result (request code
// LOGIN_REQUEST_CODE, the app's own package, extra "permissions"); the result comes back through
// CallbackManager.onActivityResult. A RESULT_OK intent with extra "user_id" is a login: "token",
// "application_id", "expires" (epoch ms; none means no expiry), "declined" (permissions refused) and
// the profile fields ("name", "email", ...) are read from it. An "error" extra is an error; anything
// else, or no result, is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xFACE;
    private static LoginManager instance;

    private final Set<String> requestedPermissions = new HashSet<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.getStringExtra("error") != null) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("user_id") == null) {
                callback.onCancel();
                return;
            }
            Set<String> denied = new HashSet<>();
            if (data.getStringArrayListExtra("declined") != null) denied.addAll(data.getStringArrayListExtra("declined"));
            // Granted is taken as the requested set minus the declined extras; the SDK takes it
            // from what the server granted.
            Set<String> granted = new HashSet<>(requestedPermissions);
            granted.removeAll(denied);
            Bundle profile = data.getExtras();
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("application_id"),
                    data.getStringExtra("user_id"), granted, denied,
                    new Date(data.getLongExtra("expires", Long.MAX_VALUE)), profile);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token, granted, denied));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions.clear();
        requestedPermissions.addAll(permissions);
        Intent intent = new Intent("com.facebook.LOGIN").setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // Only the access token is cleared here; the SDK's logOut also clears the current Profile
        // and authentication token.
        AccessToken.setCurrentAccessToken(null);
    }
}
