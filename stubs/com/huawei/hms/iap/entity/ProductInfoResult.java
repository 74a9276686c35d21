package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for Huawei IAP's product query answer (com.huawei.hms.iap.entity.ProductInfoResult):
 * the asked products that the store has; an unknown id is left out of the list.
 */
public class ProductInfoResult {

    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public int getReturnCode() {
        return OrderStatusCode.ORDER_STATE_SUCCESS;
    }

    public String getErrMsg() {
        return "success";
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
