/*
 * Each cacheAd creates an ad holder and starts its load. On success the holder adds itself to
 * loadedAds, and on failure to failedAds; those two lists are the pool's only state. isReady
 * reloads every failed holder before it answers. show removes the oldest loaded holder, sets its
 * callbacks and shows it, and the holder reloads when dismissed. All holders share the Activity
 * and the delegate.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.mellero.apps.airadmob.AirAdmobExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pool of rewarded interstitials. It works like AirInterstitials: each readiness query retries the
 * failed ads, show takes the earliest loaded ad, and a shown ad loads again after it is dismissed.
 * Rewards are reported through onAdRewarded.
 */
public class AirRewardedInterstitials {
    /**
     * Holders in the order their loads finished; index 0 is the oldest.
     */
    private List<AirRewardedInterstitial> loadedAds;
    /**
     * Holders whose last load failed. They stay here until the next isReady retries them.
     */
    private List<AirRewardedInterstitial> failedAds;
    private Activity activity;
    private IAdDelegate delegate;
    private final String AD_TYPE = "RewardedInterstitial";

    public AirRewardedInterstitials(Activity activity, IAdDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        loadedAds = new ArrayList<>();
        failedAds = new ArrayList<>();
    }

    /**
     * extras takes the options that cacheInterstitial takes; none of them applies to rewarded
     * interstitials.
     */
    public void cacheAd(String adUnitID, String markId, JSONObject extras) {
        new AirRewardedInterstitial(adUnitID, markId).load();
    }

    public boolean isReady() {
        for (AirRewardedInterstitial ad : failedAds) {
            ad.load();
        }
        // Each retried holder adds itself back in its own callback only if the new load fails
        // again, so clearing the list here loses nothing.
        failedAds.clear();
        // The answer counts only loads that have already finished. Holders retried just now count
        // on a later call.
        return loadedAds.size() > 0;
    }

    public void show() {
        if (loadedAds.size() == 0) {
            return;
        }
        // The holder is removed before it is shown, so the pool never shows it twice. It rejoins
        // loadedAds only when its reload after dismissal succeeds.
        loadedAds.remove(0).show();
    }

    private class AirRewardedInterstitial {
        private final String adUnitID;
        private final String markId;
        private RewardedInterstitialAd ad;

        AirRewardedInterstitial(String adUnitID, String markId) {
            this.adUnitID = adUnitID;
            this.markId = markId;
        }

        void load() {
            RewardedInterstitialAd.load(activity, adUnitID, AirAdmobExtension.context.getRequest(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd loaded) {
                    // The field is replaced on each load, so a holder keeps only its newest ad.
                    ad = loaded;
                    loadedAds.add(AirRewardedInterstitial.this);
                    delegate.onAdLoaded(AD_TYPE, markId);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    failedAds.add(AirRewardedInterstitial.this);
                    delegate.onAdFailed(AD_TYPE, markId, "error " + errorCode);
                }
            });
        }

        void show() {
            // The callback is set before show so it is in place when the ad opens.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    delegate.onAdShowed(AD_TYPE, markId);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    delegate.onAdDismissed(AD_TYPE, markId);
                    // A dismissed ad loads again under the same unit and mark id and goes back to
                    // loadedAds or failedAds.
                    load();
                }
            });
            ad.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // The reward's type and amount are not passed on; the delegate gets only the
                    // ad type and the mark id.
                    delegate.onAdRewarded(AD_TYPE, markId);
                }
            });
        }
    }
}
