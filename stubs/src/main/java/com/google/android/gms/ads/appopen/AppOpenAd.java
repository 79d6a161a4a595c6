package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for Google Mobile Ads' AppOpenAd (SDK 19.x shape). Showing it opens and then closes
 * it, once.
 */
public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private boolean shown;

    private AppOpenAd() {
    }

    /**
     * Ignores the orientation and the request, which the SDK uses to fetch a fitting ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        AdStandIn.load(adUnitId, () -> callback.onAppOpenAdLoaded(new AppOpenAd()), callback::onAppOpenAdFailedToLoad);
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        if (shown) {
            return;
        }
        shown = true;
        AdStandIn.post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }
}
