/*
 * Keeps a pool of AirRewardedVideo2 ads, one for each cacheAd call, and passes their events,
 * rewards included, to an IAdDelegate with the type "Video2". Load successes go into loadedAds and
 * failures into failedAds. isReady retries the failed ads and clears that list, then checks
 * loadedAds for the markId or for any entry. show removes the chosen ad from the pool before
 * showing it, and the ad comes back after its reload following the close succeeds.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AirRewardedVideos {
    private List<AirRewardedVideo2> loadedAds;
    private List<AirRewardedVideo2> failedAds;
    private IAdDelegate delegate;
    private Activity activity;
    private final String AD_TYPE="Video2";

    public AirRewardedVideos(Activity activity, IAdDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        loadedAds = new ArrayList<>();
        failedAds = new ArrayList<>();
    }

    public void cacheAd(String adUnitID, String markId) {
        // The ad is not stored here; only its callbacks reach it, and it joins a list when it
        // loads or fails.
        new AirRewardedVideo2(this.activity, adUnitID, markId, new AirAdListener<AirRewardedVideo2>() {
            @Override
            public void onAdClose(AirRewardedVideo2 video) {
                super.onAdClose(video);
                delegate.onAdDismissed(AD_TYPE,video.markId);
            }

            @Override
            public void onAdFailed(AirRewardedVideo2 video, String msg) {
                super.onAdFailed(video, msg);
                failedAds.add(video);
                delegate.onAdFailed(AD_TYPE,video.markId,msg);
            }

            @Override
            public void onAdLoaded(AirRewardedVideo2 video) {
                super.onAdLoaded(video);
                loadedAds.add(video);
                delegate.onAdLoaded(AD_TYPE,video.markId);
            }

            @Override
            public void onAdShow(AirRewardedVideo2 video) {
                super.onAdShow(video);
                delegate.onAdShowed(AD_TYPE,video.markId);
            }

            @Override
            public void doReward(AirRewardedVideo2 video) {
                super.doReward(video);
                delegate.onAdRewarded(AD_TYPE,video.markId);
            }
        });
    }

    public boolean isReady(String markId) {
        // A retry that fails again adds the ad back to failedAds through onAdFailed after this
        // list is cleared.
        for (AirRewardedVideo2 video : failedAds) {
            video.retry();
        }
        failedAds.clear();

        // A null or empty markId asks whether any ad is loaded.
        if (TextUtils.isEmpty(markId)) {
            if (loadedAds.size() > 0) {
                return true;
            }
        } else {
            // Being in loadedAds counts as ready; the ad's own isReady is not asked, and the first
            // matching markId wins.
            for (AirRewardedVideo2 video : loadedAds) {
                if (video.markId.equals(markId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void show(String markId) {
        // Without a markId the oldest loaded ad is taken, and an empty pool does nothing.
        if (TextUtils.isEmpty(markId)) {
            if (loadedAds.size() == 0) {
                return;
            }
            AirRewardedVideo2 ai = loadedAds.get(0);
            loadedAds.remove(0);
            ai.show();
        } else {
            for (AirRewardedVideo2 video : loadedAds) {
                if (video.markId.equals(markId)) {
                    // The break right after the removal keeps the for-each from reading the
                    // changed list; the ad leaves the pool even if its show() does nothing.
                    loadedAds.remove(video);
                    video.show();
                    break;
                }
            }
        }
    }
}
