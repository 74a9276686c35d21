package com.google.firebase.auth;

/**
 * Stand-in for Firebase's Facebook provider (com.google.firebase.auth.FacebookAuthProvider).
 */
public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
