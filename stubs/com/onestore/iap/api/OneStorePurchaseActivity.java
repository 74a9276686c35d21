package com.onestore.iap.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ONE store's purchase screen. The stand-in store is unpaid: the screen ends as soon
 * as it opens, cancelled (RESULT_CANCELED), with no purchase data.
 */
public class OneStorePurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
