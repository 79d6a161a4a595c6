package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAd (SDK 19.x shape), got from
 * MobileAds.getRewardedVideoAdInstance. Showing a loaded video opens it, starts and completes it,
 * rewards, then closes it; a shown video is no longer loaded.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        AdStandIn.load(adUnitId, () -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        }, code -> listener.onRewardedVideoAdFailedToLoad(code));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdStandIn.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        });
    }
}
