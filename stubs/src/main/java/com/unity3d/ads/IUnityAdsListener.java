package com.unity3d.ads;

/**
 * Stand-in for Unity Ads 3.x's IUnityAdsListener.
 */
public interface IUnityAdsListener {
    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
