package com.onestore.iap.api;

/**
 * Stand-in for ONE store IAP's error results (com.onestore.iap.api.IapResult).
 */
public enum IapResult {
    RESULT_USER_CANCELED,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_ITEM_ALREADY_OWNED,
    RESULT_ITEM_NOT_OWNED,
    RESULT_NEED_LOGIN
}
