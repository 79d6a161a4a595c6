package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;

/**
 * Stand-in for Google Mobile Ads' RewardedAd (SDK 19.x shape): one ad, loaded once. Showing it
 * opens it, rewards one "reward", then closes it; a shown ad is no longer loaded.
 */
public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        AdStandIn.load(adUnitId, () -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, callback::onRewardedAdFailedToLoad);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdStandIn.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(AdStandIn.REWARD);
            callback.onRewardedAdClosed();
        });
    }
}
