/*
 * Drives one rewarded video through the RewardedVideoAd instance from MobileAds, acting as its
 * listener. It reports loaded, opened, rewarded, dismissed and failed events to an IAdDelegate
 * with the type "Video" and this markId. Loading starts in the constructor and again after every
 * close. loadAd sets isLoading, and the loaded or failed callback clears it, so retry reloads only
 * after a failure that is no longer pending.
 */
package com.mellero.apps.airadmob.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirRewardedVideo implements RewardedVideoAdListener {
    private IAdDelegate delegate;
    private RewardedVideoAd rewardedVideoAd;
    private String adUnitId;
    private boolean isFailed;
    private boolean isLoading;
    public String markId;
    private final String AD_TYPE="Video";

    public AirRewardedVideo(Context context, String adUnitId, String markId, IAdDelegate delegate) {
        this.markId = markId;
        this.delegate = delegate;
        this.adUnitId = adUnitId;

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        rewardedVideoAd.setRewardedVideoAdListener(this);

        loadAd();
    }

    private void loadAd() {
        isLoading = true;
        isFailed = false;
        AdRequest adRequest = AirAdmobExtension.context.getRequest();
        rewardedVideoAd.loadAd(adUnitId, adRequest);
    }

    public boolean isReady() {
        Log.d("AirAdmob", "check video1 ready? failed:" + isFailed + ",loading?" + isLoading);
        // The flags are checked before AdMob is asked, so a pending or failed load reads as not
        // ready.
        if(isFailed||isLoading)
            return false;
        else
            return rewardedVideoAd.isLoaded();
    }

    public void retry() {
        if(isLoading)
            return;
        if(isFailed){
            loadAd();
        }
    }

    /**
     * Unlike isReady, this asks AdMob only whether an ad is loaded and ignores the flags.
     */
    public void show() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        isLoading = false;
        if (this.delegate != null) {
            delegate.onAdLoaded(AD_TYPE,this.markId);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (this.delegate != null) {
            delegate.onAdShowed(AD_TYPE,this.markId);
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next load starts before the dismissed callback, so isLoading is already true when
        // the delegate hears of the close.
        loadAd();

        if (this.delegate != null) {
            delegate.onAdDismissed(AD_TYPE,this.markId);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward item's type and amount are not passed on; the delegate learns only which
        // markId earned it.
        if (this.delegate != null) {
            delegate.onAdRewarded(AD_TYPE,this.markId);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // isFailed stays set until retry starts a new load.
        isLoading = false;
        isFailed = true;
        if (this.delegate != null) {
            delegate.onAdFailed(AD_TYPE,this.markId,"error "+errorCode);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
