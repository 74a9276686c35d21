package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn).
 */
public class GoogleSignIn {

    /**
     * Status code of a sign-in that was cancelled or gave no account.
     */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /**
     * Reads the account from the result of the stand-in sign-in screen (extras "id", "name",
     * "email", "token"). No data, or data without an id or token, is a cancelled sign-in: the
     * task fails with an ApiException.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        String token = data == null ? null : data.getStringExtra("token");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra("name"), data.getStringExtra("email"), token), null);
    }
}
