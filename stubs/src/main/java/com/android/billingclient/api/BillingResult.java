package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 3.x's BillingResult: a response code.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
