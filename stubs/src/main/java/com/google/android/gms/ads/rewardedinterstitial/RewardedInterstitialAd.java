package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads' RewardedInterstitialAd (SDK 19.x shape). Showing it opens it,
 * rewards one "reward", then closes it, once.
 */
public class RewardedInterstitialAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        AdStandIn.load(adUnitId, () -> callback.onAdLoaded(new RewardedInterstitialAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        AdStandIn.post(() -> {
            callback.onAdShowedFullScreenContent();
            // Always the fixed reward of type "reward", amount 1; the SDK gives the reward set for
            // the ad unit.
            listener.onUserEarnedReward(AdStandIn.REWARD);
            callback.onAdDismissedFullScreenContent();
        });
    }
}
