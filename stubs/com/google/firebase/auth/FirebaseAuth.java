package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase authentication (com.google.firebase.auth.FirebaseAuth). Signing in with a
 * credential succeeds at once and makes its user the current one until signOut, unless whoever
 * plays the Firebase backend (a test) has set a refusal.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    /**
     * The exception a sign-in fails with, set by a test playing a backend that refuses it; null,
     * the default, lets sign-ins succeed.
     */
    public static Exception refusal;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (refusal != null) {
            return new Task<>(null, refusal);
        }
        currentUser = new FirebaseUser(credential);
        Log.i("FirebaseAuth", "signed in with " + credential.provider);
        return new Task<>(new AuthResult(currentUser), null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
