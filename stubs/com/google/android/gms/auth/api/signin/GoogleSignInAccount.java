package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a Google account (com.google.android.gms.auth.api.signin.GoogleSignInAccount):
 * the account given back by the stand-in sign-in screen.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The first word of the display name.
     */
    public String getGivenName() {
        return displayName == null ? null : displayName.trim().split("\\s+")[0];
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
