/*
 * The constructor starts one app-open load. show does one of three things: it shows a loaded ad at
 * once, reports a failed load, or sets waiting and posts a timeout on the main looper. The load
 * callback and the timeout race through the waiting flag. Whichever runs first clears it, so only
 * one of a show and a timeout failure happens. All events go to the extension's shared context
 * with the unit id.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mellero.apps.airadmob.AirAdmobExtension;

/**
 * A splash ad: an app-open ad that starts loading when it is created and is shown once, as soon as
 * show has been called and the ad has loaded. A failed load is reported, and so is a show that
 * finds the load failed or waits longer than it may.
 */
public class AirSplash {
    private AppOpenAd splashAd;
    private String unitId;
    /**
     * Set once a load fails. No retry follows, so every later show reports not loaded.
     */
    private boolean loadFailed;
    private boolean waiting;
    /**
     * Main-looper handler, so the timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String AD_TYPE = "Splash";

    public AirSplash(String unitId) {
        this.unitId = unitId;
        Activity activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
        AppOpenAd.load(activity, unitId, AirAdmobExtension.context.getRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                splashAd = ad;
                AirAdmobExtension.context.onAdLoaded(AD_TYPE, AirSplash.this.unitId);
                // If show is already waiting, the ad is shown as soon as it arrives; otherwise it
                // is kept until show is called.
                if (waiting) {
                    showLoaded();
                }
            }

            @Override
            public void onAppOpenAdFailedToLoad(int errorCode) {
                loadFailed = true;
                // A failed load is reported here even if show has never been called.
                giveUp("error " + errorCode);
            }
        });
    }

    public void show(int milliseconds) {
        if (splashAd != null) {
            showLoaded();
        } else if (loadFailed) {
            giveUp("not loaded");
        } else {
            waiting = true;
            // For example, show(3000) with no ad yet reports timeout after 3000 ms, unless the ad
            // loads first and clears waiting.
            handler.postDelayed(() -> {
                if (waiting) {
                    giveUp("timeout");
                }
            }, milliseconds);
        }
    }

    private void showLoaded() {
        waiting = false;
        AppOpenAd ad = splashAd;
        // Cleared so the ad is shown only once. A later show finds neither an ad nor a failure, so
        // it waits and then times out.
        splashAd = null;
        ad.show(AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity(), new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AirAdmobExtension.context.onAdShowed(AD_TYPE, unitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AirAdmobExtension.context.onAdDismissed(AD_TYPE, unitId);
            }
        });
    }

    private void giveUp(String reason) {
        waiting = false;
        AirAdmobExtension.context.onAdFailed(AD_TYPE, unitId, reason);
    }
}
