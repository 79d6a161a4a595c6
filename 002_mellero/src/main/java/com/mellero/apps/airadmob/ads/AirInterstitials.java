/*
 * Keeps a pool of AirInterstitial objects, one for each cacheAd call, and passes their events to
 * an IAdDelegate with the type "Interstitial". Each load success adds the ad to loadedAds and each
 * failure adds it to failedAds. isReady retries the failed ads and empties that list before it
 * looks for a loaded one. show takes an ad out of loadedAds before showing it, and because a
 * closed interstitial reloads itself, its next load success puts it back in the pool.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AirInterstitials {
    /**
     * Ads whose last load succeeded and that show has not taken yet, in load order; the first one
     * is used when no markId is given.
     */
    private List<AirInterstitial> loadedAds;
    private List<AirInterstitial> failedAds;
    private Activity activity;
    private IAdDelegate delegate;
    private final String AD_TYPE="Interstitial";

    public AirInterstitials(Activity activity, IAdDelegate delegate) {
        this.activity = activity;
        loadedAds = new ArrayList<>();
        failedAds = new ArrayList<>();
        this.delegate = delegate;
    }


    public void cacheAd(String adUnitID, String markId, JSONObject vungleConfig) {
        // The new wrapper is not stored here; it joins a list only when its load callback fires.
        new AirInterstitial(activity, adUnitID, markId, vungleConfig,new AirAdListener<AirInterstitial>() {
            @Override
            public void onAdClose(AirInterstitial airInterstitial) {
                super.onAdClose(airInterstitial);
                delegate.onAdDismissed(AD_TYPE,airInterstitial.markId);
            }

            @Override
            public void onAdFailed(AirInterstitial airInterstitial, String msg) {
                super.onAdFailed(airInterstitial, msg);
                failedAds.add(airInterstitial);
                delegate.onAdFailed(AD_TYPE,airInterstitial.markId,msg);
            }

            @Override
            public void onAdLoaded(AirInterstitial airInterstitial) {
                super.onAdLoaded(airInterstitial);
                loadedAds.add(airInterstitial);
                delegate.onAdLoaded(AD_TYPE,airInterstitial.markId);
            }

            @Override
            public void onAdShow(AirInterstitial airInterstitial) {
                super.onAdShow(airInterstitial);
                delegate.onAdShowed(AD_TYPE,airInterstitial.markId);
            }
        });
    }

    public boolean isReady(String markId) {
        // Failed ads leave failedAds here once retried; a retry that fails again adds the ad back
        // through onAdFailed.
        for (AirInterstitial ai : failedAds) {
            ai.retry();
        }
        failedAds.clear();

        // A null or empty markId means any loaded ad; otherwise the first exact match counts.
        if (TextUtils.isEmpty(markId)) {
            if (loadedAds.size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // Being in loadedAds counts as ready; the wrapper's own isReady is not asked.
            for (AirInterstitial ai : loadedAds) {
                if (ai.markId.equals(markId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void show(String markId) {
        if (loadedAds.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(markId)) {
            AirInterstitial ai = loadedAds.get(0);
            // Removed before show so that the same ad is not handed out twice; the ad leaves the
            // pool even if its own show() does nothing.
            loadedAds.remove(0);
            ai.show();
        } else {
            for (AirInterstitial ai : loadedAds) {
                if (ai.markId.equals(markId)) {
                    // Removing during the for-each works only because the loop returns right after
                    // it.
                    loadedAds.remove(ai);
                    ai.show();
                    return;
                }
            }
        }
    }
}
