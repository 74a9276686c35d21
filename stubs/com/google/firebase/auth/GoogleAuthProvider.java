package com.google.firebase.auth;

/**
 * Stand-in for Firebase's Google provider (com.google.firebase.auth.GoogleAuthProvider).
 */
public class GoogleAuthProvider {

    /**
     * Keeps only one token, preferring idToken.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken);
    }
}
