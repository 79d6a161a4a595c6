package com.mellero.android.billing;

/**
 * What BillingImpl reports. Lists put "#" between entries and "|" between an entry's fields.
 */
public interface BillingListener {
    /**
     * The SKUs asked for, each as "sku|price".
     */
    void onProductsListed(String skuList);

    /**
     * A purchase of this SKU has been paid.
     */
    void onPurchased(String sku);

    void onReady();

    /**
     * The SKUs the user owns.
     */
    void onInventoryLoaded(String inventory);
}
