package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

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
}
