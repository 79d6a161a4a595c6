/*
 * The constructor loads one native ad and reports the load or failure to the delegate under
 * markId. showAt inflates the named layout into a native ad view, binds the headline, body and
 * call-to-action text, and adds the view over the activity's content. Only one view exists at a
 * time: showAt calls remove before building a new one. remove detaches the current view and
 * forgets it but keeps the loaded ad.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mellero.apps.airadmob.AirAdmobExtension;
import com.mellero.apps.airadmob.R;

/**
 * One native ad, loaded at once. showAt lays it out in the layout named layoutName, which must
 * hold the views ad_headline, ad_body and ad_call_to_action, at a place on the activity in
 * pixels. A removed ad can be shown again.
 */
public class AirNativeAd {
    public String markId;
    private Activity activity;
    private String layoutName;
    private IAdDelegate delegate;
    private UnifiedNativeAd nativeAd;
    private UnifiedNativeAdView adView;
    private final String AD_TYPE = "Native";

    public AirNativeAd(Activity activity, String markId, String unitId, String layoutName, IAdDelegate delegate) {
        this.activity = activity;
        this.markId = markId;
        this.layoutName = layoutName;
        this.delegate = delegate;

        AdLoader adLoader = new AdLoader.Builder(activity, unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Storing the ad is what makes isReady true. Only the constructor starts a
                        // load, so an ad whose load failed stays unready.
                        nativeAd = ad;
                        AirNativeAd.this.delegate.onAdLoaded(AD_TYPE, AirNativeAd.this.markId);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AirNativeAd.this.delegate.onAdFailed(AD_TYPE, AirNativeAd.this.markId, "error " + errorCode);
                    }
                })
                .build();
        // The request comes from the extension's shared context, so AirAdmobExtension.context must
        // be set before an ad is built.
        adLoader.loadAd(AirAdmobExtension.context.getRequest());
    }

    public boolean isReady() {
        return nativeAd != null;
    }

    /**
     * Does nothing until the ad has loaded. An ad already on screen moves to the new place.
     */
    public void showAt(int x, int y, int width, int height) {
        if (nativeAd == null) {
            Log.d("AirAdmob", "native ad " + markId + " is not loaded");
            return;
        }
        // getIdentifier returns 0 when no layout resource has that name. That case is reported as
        // a failure and nothing is inflated.
        int layoutId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        if (layoutId == 0) {
            delegate.onAdFailed(AD_TYPE, markId, "no layout " + layoutName);
            return;
        }
        // Removing first means a second showAt does not leave the old view on screen.
        remove();
        adView = new UnifiedNativeAdView(activity);
        // The layout is inflated with attachToRoot true, so its views become children of adView
        // and findViewById finds them there. A layout missing any of the three ids gives a null
        // view, and the setText call below then throws.
        LayoutInflater.from(activity).inflate(layoutId, adView, true);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);

        // Width and height are in pixels, and the margins place the top-left corner at x, y. For
        // example, showAt(0, 100, 320, 50) puts a 320 by 50 view 100 pixels below the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(adView, params);
        delegate.onAdShowed(AD_TYPE, markId);
    }

    public void remove() {
        if (adView == null) {
            return;
        }
        // The parent is read at removal time, so a view that is already detached is simply
        // forgotten.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        adView = null;
    }
}
