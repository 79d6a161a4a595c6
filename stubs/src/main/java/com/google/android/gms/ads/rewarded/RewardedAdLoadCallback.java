package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardedAdLoadCallback (SDK 19.x shape).
 */
public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
