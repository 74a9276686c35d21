package com.huawei.hms.iap;

import android.content.Context;

/**
 * Stand-in for Huawei IAP's entry point (com.huawei.hms.iap.Iap).
 */
public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
