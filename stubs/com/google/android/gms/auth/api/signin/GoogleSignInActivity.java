package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Google sign-in screen. Whoever plays the user gives back its result:
 * RESULT_OK with the extras "id" (account id), "name" (display name), "email" and "token" (ID
 * token) is a sign-in with that account; RESULT_CANCELED with no data is a cancel.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Google sign-in (stand-in)");
        setContentView(text);
    }
}
