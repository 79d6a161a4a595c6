package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 3.x's SkuDetails: a SKU and its price.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
