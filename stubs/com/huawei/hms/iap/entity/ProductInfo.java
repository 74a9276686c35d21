package com.huawei.hms.iap.entity;

/**
 * Stand-in for a Huawei IAP product (com.huawei.hms.iap.entity.ProductInfo), as registered on the
 * stand-in store.
 */
public class ProductInfo {

    /**
     * Keeps five fields, unlike HMS, which also has others such as price type and description.
     */
    private final String productId;
    private final String productName;
    private final String price;
    private final long microsPrice;
    private final String currency;

    public ProductInfo(String productId, String productName, String price, long microsPrice, String currency) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.microsPrice = microsPrice;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
