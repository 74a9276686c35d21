package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Google sign-in client (com.google.android.gms.auth.api.signin.GoogleSignInClient).
 */
public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * The stand-in sign-in screen; the caller starts it for result.
     */
    public Intent getSignInIntent() {
        return new Intent(context, GoogleSignInActivity.class);
    }

    /**
     * The stand-in keeps no signed-in account, so there is nothing to clear.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
