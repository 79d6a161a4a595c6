package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 3.x's ConsumeResponseListener.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
