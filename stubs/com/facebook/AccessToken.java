package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token (com.facebook.AccessToken): the token and user id
 * of the account given back by the stand-in login screen. It is current from a successful login
 * until LoginManager.logOut.
 */
public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A stand-in token has no expiry: it holds until logout.
     */
    public boolean isExpired() {
        return false;
    }
}
