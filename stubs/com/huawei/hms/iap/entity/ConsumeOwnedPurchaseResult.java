package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei IAP's consume answer (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult):
 * the purchase with this token is consumed.
 */
public class ConsumeOwnedPurchaseResult {

    private final String purchaseToken;

    public ConsumeOwnedPurchaseResult(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "ConsumeOwnedPurchaseResult{purchaseToken=" + purchaseToken + "}";
    }
}
