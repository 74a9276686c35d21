package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei IAP's result codes (com.huawei.hms.iap.entity.OrderStatusCode).
 */
public class OrderStatusCode {

    /**
     * Only six of HMS's result codes are defined here.
     */
    public static final int ORDER_STATE_FAILED = -1;
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_STATE_PARAM_ERROR = 60001;
    public static final int ORDER_PRODUCT_OWNED = 60051;
    public static final int ORDER_PRODUCT_NOT_OWNED = 60052;
}
