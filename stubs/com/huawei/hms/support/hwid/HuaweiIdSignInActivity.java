package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Huawei ID sign-in screen. Whoever plays the user gives back its result:
 * RESULT_OK with the extras "id" (open id), "name" (display name) and "token" (ID token) is a
 * sign-in with that account; RESULT_CANCELED with no data is a cancel.
 */
public class HuaweiIdSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Huawei ID sign-in (stand-in)");
        setContentView(text);
    }
}
