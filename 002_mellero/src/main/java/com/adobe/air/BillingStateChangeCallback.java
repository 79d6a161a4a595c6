package com.adobe.air;

/**
 * The activity state callback of AndroidActivityWrapper, made public for BillingContext, which
 * lives in another package.
 */
public interface BillingStateChangeCallback extends AndroidActivityWrapper.StateChangeCallback {
}
