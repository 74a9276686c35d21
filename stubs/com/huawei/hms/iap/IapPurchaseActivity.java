package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.entity.OrderStatusCode;

/**
 * Stand-in for Huawei IAP's purchase screen. The stand-in store is unpaid: the screen ends as soon
 * as it opens, cancelled (RESULT_CANCELED with returnCode ORDER_STATE_CANCEL), with no purchase
 * data.
 */
public class IapPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL));
        finish();
    }
}
