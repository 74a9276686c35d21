package com.onestore.iap.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ONE store's purchase screen. It ends as soon as it opens, with the store's answer:
 * RESULT_OK and a signed receipt when the test set the store paid, RESULT_CANCELED with no data
 * otherwise.
 */
public class OneStorePurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = PurchaseClient.purchase(this, getIntent().getStringExtra("productId"), getIntent().getStringExtra("developerPayload"));
        setResult(result != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
