package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing Library 3.x's SkuDetailsResponseListener.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
