package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (SDK 19.x shape): the assets of a native ad.
 * The stand-in's ad says what it is and names its unit.
 */
public class UnifiedNativeAd {
    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Native ad";
    }

    public String getBody() {
        return "Unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
