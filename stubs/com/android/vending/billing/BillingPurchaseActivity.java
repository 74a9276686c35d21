package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Google Play's purchase screen. The stand-in store is unpaid: the screen ends as
 * soon as it opens, cancelled, with no purchase data.
 */
public class BillingPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
