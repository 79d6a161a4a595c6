/*
 * Holds at most one loaded app-open ad, for the last unit id passed to cache. Load, failure, show
 * and dismissal are reported to the AirAdmobContext with the unit id as the mark id.
 */
package com.mellero.apps.airadmob.ads;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mellero.apps.airadmob.AirAdmobContext;

/**
 * One app-open ad at a time. Like the other full-screen ads, it loads again after it is
 * dismissed.
 */
public class AirOpenAds {
    private AirAdmobContext context;
    private AppOpenAd openAd;
    private String unitId;
    private final String AD_TYPE = "OpenAd";

    public AirOpenAds(AirAdmobContext context) {
        this.context = context;
    }

    public void cache(String unitId) {
        this.unitId = unitId;
        // Clearing first makes isReady false while the new load is pending, and a failed load
        // leaves it false.
        openAd = null;
        AppOpenAd.load(context.getActivity(), unitId, context.getRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                openAd = ad;
                context.onAdLoaded(AD_TYPE, unitId);
            }

            @Override
            public void onAppOpenAdFailedToLoad(int errorCode) {
                context.onAdFailed(AD_TYPE, unitId, "error " + errorCode);
            }
        });
    }

    public boolean isReady() {
        return openAd != null;
    }

    public void show() {
        if (openAd == null) {
            return;
        }
        AppOpenAd ad = openAd;
        // The ad is taken out before it is shown, so a second show call does nothing and isReady
        // is false while the ad is on screen.
        openAd = null;
        // The unit id is captured so the events and the reload use the unit that was shown, even
        // if cache is called with another id in the meantime.
        final String shownUnitId = unitId;
        ad.show(context.getActivity(), new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                context.onAdShowed(AD_TYPE, shownUnitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                context.onAdDismissed(AD_TYPE, shownUnitId);
                // Dismissal starts the next load, so no cache call is needed between shows.
                cache(shownUnitId);
            }
        });
    }
}
