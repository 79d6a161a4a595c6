/*
 * Wraps one rewarded ad from AdMob's RewardedAd API and builds a new RewardedAd for the same unit
 * at each load. The constructor builds two callbacks once and reuses them: loadCallback for every
 * load and rewardedAdCallback for every show. Events go to an AirAdListener with this wrapper as
 * the ad, and a close starts a fresh load. The context must be an Activity, because it is cast to
 * one and used both to build the ad and to show it.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirRewardedVideo2 {
    public String markId;
    private RewardedAd rewardedAd;
    private AirAdListener<AirRewardedVideo2> listener;

    private Activity activity;

    private RewardedAdLoadCallback loadCallback;
    private RewardedAdCallback rewardedAdCallback;

    private boolean isFailed;
    private boolean isLoading;

    private String adUnitID;
    private final String AD_TYPE="Video2";

    public AirRewardedVideo2(Context context, String adUnitID, String markId, AirAdListener<AirRewardedVideo2> listener) {
        this.listener = listener;
        this.markId = markId;

        activity = (Activity) context;
        this.adUnitID = adUnitID;

        // video lets the anonymous callbacks hand this wrapper to the listener.
        final AirRewardedVideo2 video = this;

        loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
                isLoading = false;
                listener.onAdLoaded(video);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                super.onRewardedAdFailedToLoad(errorCode);
                isLoading = false;
                isFailed = true;
                listener.onAdFailed(video,"error "+errorCode);
            }
        };
        rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                super.onRewardedAdOpened();
                listener.onAdShow(video);
            }

            @Override
            public void onRewardedAdClosed() {
                super.onRewardedAdClosed();
                listener.onAdClose(video);
                // A new RewardedAd is built after the close, so the wrapper can be shown again
                // once that load succeeds.
                createAndLoad();
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The reward details are dropped; the listener gets only the wrapper.
                listener.doReward(video);
            }
        };

        createAndLoad();
    }

    private void createAndLoad() {
        // The field is replaced, so isReady and show always act on the latest load.
        rewardedAd = new RewardedAd(activity, adUnitID);
        isLoading = true;
        isFailed = false;
        AdRequest request = AirAdmobExtension.context.getRequest();
        rewardedAd.loadAd(request, loadCallback);
    }

    public boolean isReady() {
        boolean ready=false;
        // A pending or failed load counts as not ready, whatever AdMob reports.
        if (!isLoading&&!isFailed) {
            ready= rewardedAd.isLoaded();
        }
        return ready;
    }

    public void retry() {
        if(isLoading)
            return;
        // Only a failed load is retried; a loaded or loading ad is left alone.
        if(isFailed){
            createAndLoad();
        }
    }

    /**
     * When the ad is not ready nothing happens and no callback fires.
     */
    public void show() {
        if (isReady()) {
            rewardedAd.show(activity, rewardedAdCallback);
        }
    }
}
