package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.entity.OrderStatusCode;

/**
 * Stand-in for Huawei IAP's purchase screen. It ends as soon as it opens, with the store's
 * answer: RESULT_OK and a receipt when the test set the store paid, RESULT_CANCELED with only a
 * returnCode (cancelled, or product already owned) otherwise.
 */
public class IapPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = IapClient.purchase(this, getIntent().getStringExtra("productId"), getIntent().getStringExtra("developerPayload"));
        boolean success = result.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED) == OrderStatusCode.ORDER_STATE_SUCCESS;
        setResult(success ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
