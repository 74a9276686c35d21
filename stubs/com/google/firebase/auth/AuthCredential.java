package com.google.firebase.auth;

/**
 * Stand-in for a Firebase credential (com.google.firebase.auth.AuthCredential): the provider and
 * the token it was made from.
 */
public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
