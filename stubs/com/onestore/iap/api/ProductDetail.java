package com.onestore.iap.api;

/**
 * Stand-in for a ONE store product (com.onestore.iap.api.ProductDetail), as registered on the
 * stand-in store.
 */
public class ProductDetail {

    private final String productId;
    private final String type;
    private final String price;
    private final String title;

    ProductDetail(String productId, String type, String price, String title) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ProductDetail{productId=" + productId + ", type=" + type + ", price=" + price + ", title=" + title + "}";
    }
}
