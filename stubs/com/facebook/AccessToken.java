// Stands in for the Facebook SDK's AccessToken: the token a login result brought back, with the
// profile fields that came with it (which the stand-in GraphRequest answers "me" from). The current
// token is kept in memory until LoginManager.logOut.
package com.facebook;

import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final Date expires;
    private final Date lastRefresh = new Date();
    final Bundle profile;

    public AccessToken(String token, String applicationId, String userId, Set<String> permissions,
                       Set<String> declinedPermissions, Date expires, Bundle profile) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.declinedPermissions = new HashSet<>(declinedPermissions);
        this.expires = expires;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getGraphDomain() {
        return "facebook";
    }

    public Date getExpires() {
        return expires;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    /**
     * This answers the token's own expiry; the Facebook SDK keeps a separate data-access expiry.
     */
    public Date getDataAccessExpirationTime() {
        return expires;
    }

    /**
     * This is a fixed string, where the SDK answers an AccessTokenSource value.
     */
    public String getSource() {
        return "stand-in";
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    /**
     * Always empty in this stub; the SDK answers the permissions that have expired.
     */
    public Set<String> getExpiredPermissions() {
        return Collections.emptySet();
    }
}
