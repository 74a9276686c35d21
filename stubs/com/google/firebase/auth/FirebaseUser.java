package com.google.firebase.auth;

/**
 * Stand-in for a Firebase user (com.google.firebase.auth.FirebaseUser): the user signed in with a
 * credential.
 */
public class FirebaseUser {

    final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }
}
