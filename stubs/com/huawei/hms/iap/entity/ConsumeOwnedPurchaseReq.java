package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei IAP's consume request (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq).
 */
public class ConsumeOwnedPurchaseReq {

    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
