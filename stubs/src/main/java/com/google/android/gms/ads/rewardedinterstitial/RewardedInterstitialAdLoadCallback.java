package com.google.android.gms.ads.rewardedinterstitial;

/**
 * Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (SDK 19.x shape).
 */
public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
