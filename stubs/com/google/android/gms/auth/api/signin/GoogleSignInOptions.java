package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in options (com.google.android.gms.auth.api.signin.GoogleSignInOptions).
 * The stand-in sign-in screen needs none of them: the account comes from whoever plays the user.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
