package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei IAP's consume answer (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult).
 * The unpaid stand-in store never gives one.
 */
public class ConsumeOwnedPurchaseResult {
}
