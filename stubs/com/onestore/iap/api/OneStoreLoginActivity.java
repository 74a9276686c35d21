package com.onestore.iap.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for ONE store's login screen. Whoever plays the user gives back its result: RESULT_OK
 * is a login to the store; RESULT_CANCELED (for instance the back key) is a cancel.
 */
public class OneStoreLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("ONE store login (stand-in)");
        setContentView(text);
    }
}
