package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a ONE store receipt (com.onestore.iap.api.PurchaseData): the purchase JSON as the
 * store gave it, and its signature.
 */
public class PurchaseData {

    private final String purchaseData;
    private final String signature;
    private final String productId;
    private final String purchaseId;

    PurchaseData(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.productId = json.getString("productId");
        this.purchaseId = json.getString("purchaseId");
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    @Override
    public String toString() {
        return purchaseData;
    }
}
