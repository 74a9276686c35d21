package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's purchase screen. It ends as soon as it opens, with the store's
 * answer: RESULT_OK with INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE when the test set the store
 * paid, RESULT_CANCELED with no data otherwise.
 */
public class BillingPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = StandInBillingService.purchase(this, getIntent().getStringExtra("productId"), getIntent().getStringExtra("developerPayload"));
        setResult(result != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
