package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (SDK 19.x shape): the events of a banner, an
 * interstitial or a native ad load.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
