package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Facebook login screen. Whoever plays the user gives back its result:
 * RESULT_OK with the extras "id" (user id), "name", "email" and "token" (access token) is a
 * login with that account; RESULT_CANCELED (for instance the back key) is a cancel.
 */
public class FacebookLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Facebook login (stand-in): permissions " + getIntent().getStringArrayListExtra("permissions"));
        setContentView(text);
    }
}
