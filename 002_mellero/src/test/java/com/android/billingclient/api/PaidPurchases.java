package com.android.billingclient.api;

/**
 * Test code alone: marks a SKU paid in the billing stand-in, so that its next purchase flow goes through.
 */
public final class PaidPurchases {
    private PaidPurchases() {
    }

    public static void markPaid(String sku) {
        BillingClient.paidSkus.add(sku);
    }
}
