package com.mellero.apps.airadmob.ads;

import android.app.Activity;

import com.mellero.apps.airadmob.AirAdmobExtension;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads, started with a game id. Events go to the extension's context with the placement as
 * the mark id; a placement that finishes COMPLETED is reported Rewarded, then Dismissed.
 */
public class UnityAdsManager implements IUnityAdsListener {
    private Activity activity;
    private final String AD_TYPE = "UnityAds";

    public UnityAdsManager(Activity activity, String gameId) {
        this.activity = activity;
        UnityAds.initialize(activity, gameId, this, false);
    }

    public boolean isReady(String placement) {
        return UnityAds.isReady(placement);
    }

    public void show(String placement) {
        UnityAds.show(activity, placement);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        AirAdmobExtension.context.onAdShowed(AD_TYPE, placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if (result == UnityAds.FinishState.COMPLETED) {
            AirAdmobExtension.context.onAdRewarded(AD_TYPE, placementId);
        }
        AirAdmobExtension.context.onAdDismissed(AD_TYPE, placementId);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        AirAdmobExtension.context.onAdFailed(AD_TYPE, "", error + " " + message);
    }
}
