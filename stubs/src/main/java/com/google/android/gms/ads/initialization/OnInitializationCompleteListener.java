package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (SDK 19.x shape).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
