/*
 * Receives ad events tagged with an ad type string and the caller's markId, plus a banner's size
 * in pixels.
 */
package com.mellero.apps.airadmob.ads;

public interface IAdDelegate {

    void onBannerShow(int width, int height);
    void onAdLoaded(String adType,String markId);
    void onAdFailed(String adType,String markId,String errorInfo);
    void onAdShowed(String adType,String markId);
    void onAdRewarded(String adType,String markId);
    void onAdDismissed(String adType,String markId);

}
