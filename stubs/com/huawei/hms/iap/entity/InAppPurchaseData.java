package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Huawei IAP's receipt reader (com.huawei.hms.iap.entity.InAppPurchaseData).
 */
public class InAppPurchaseData {

    private final String purchaseToken;

    /**
     * Reads only purchaseToken, unlike HMS, which parses the whole receipt.
     */
    public InAppPurchaseData(String json) throws JSONException {
        purchaseToken = new JSONObject(json).getString("purchaseToken");
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
