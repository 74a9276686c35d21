package com.google.firebase.auth;

/**
 * Stand-in for a Firebase sign-in result (com.google.firebase.auth.AuthResult): the user signed in.
 */
public class AuthResult {

    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
