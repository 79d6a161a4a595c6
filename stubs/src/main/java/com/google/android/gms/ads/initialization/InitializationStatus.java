package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (SDK 19.x shape).
 */
public interface InitializationStatus {
}
