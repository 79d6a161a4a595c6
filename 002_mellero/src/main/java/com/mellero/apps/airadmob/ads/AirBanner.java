/*
 * Creates one AdMob banner, pins it centred at the top or bottom of an activity, starts its load
 * and reports its events to an IAdDelegate with the type "Banner" and the caller's markId. The
 * constructor does all the work: it picks the size, puts the AdView in a RelativeLayout laid over
 * the activity content, sets the listener and loads with the request from AirAdmobExtension. The
 * context must be an Activity, because it is cast to one to add the view. Later, hide, setPosition
 * and remove act on that view, and remove detaches the container and destroys the AdView.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mellero.apps.airadmob.AirAdmobExtension;

public class AirBanner {

    private AdView adView;
    private IAdDelegate delegate;
    /**
     * The caller's tag, passed back in the load, failure, open and close callbacks so that several
     * banners can be told apart.
     */
    public String markId;
    /**
     * Kept so that setPosition can swap the vertical rule later; it stays null when the size code
     * is unknown.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout container;

    /**
     * Only 1 means top. Any other position value, 2 included, puts the banner at the bottom.
     */
    private final int POSITION_TOP = 1;
    private final int POSITION_BOTTOM = 2;
    private final String AD_TYPE="Banner";

    public AirBanner(Context context, String adUnitID, int size, int position, String markId, IAdDelegate delegate) {
        this.delegate = delegate;

        adView = new AdView(context);
        adView.setAdUnitId(adUnitID);
        this.markId=markId;

        AdSize adSize;
        // Size codes 1 to 6 map to the AdMob sizes below, and 7 to an anchored adaptive banner as
        // wide as the screen. Any other code returns before the view is sized, attached or loaded.
        switch (size) {
            case 1:
                adSize = AdSize.BANNER;
                break;
            case 2:
                adSize = AdSize.LARGE_BANNER;
                break;
            case 3:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case 4:
                adSize = AdSize.FULL_BANNER;
                break;
            case 5:
                adSize = AdSize.LEADERBOARD;
                break;
            case 6:
                adSize = AdSize.SMART_BANNER;
                break;
            case 7:
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The width is given in dp, which is pixels divided by density: for example, 1080
                // px at density 3.0 gives 360 dp.
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
                break;
            default:
                // In this case layoutParams and container stay null, which hide, remove and
                // setPosition must cope with.
                return;
        }

        adView.setAdSize(adSize);

        // WRAP_CONTENT lets the AdView take the size set above, and the horizontal centre rule
        // holds in both positions.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (position == POSITION_TOP) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // Throws ClassCastException if the context is not an Activity; the AdView has been created
        // by then, but nothing is attached.
        Activity activity = (Activity) context;
        // The activity's content is a FrameLayout, which drops the rules above, so the banner sits
        // in a RelativeLayout over the whole content.
        container = new RelativeLayout(activity);
        container.addView(adView, layoutParams);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Each callback that reports checks delegate for null, so a banner can run without a
        // delegate.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (AirBanner.this.delegate != null) {
                    AirBanner.this.delegate.onAdLoaded(AD_TYPE,markId);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (AirBanner.this.delegate != null) {
                    // The delegate gets the numeric AdMob error code as text, in the form "error "
                    // followed by the code.
                    AirBanner.this.delegate.onAdFailed(AD_TYPE,markId,"error "+errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                if (AirBanner.this.delegate != null) {
                    AirBanner.this.delegate.onAdShowed(AD_TYPE,markId);
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                if (AirBanner.this.delegate != null) {
                    AirBanner.this.delegate.onAdDismissed(AD_TYPE,markId);
                }
            }

            @Override
            public void onAdClicked() {

            }
        });

        // AirAdmobExtension.context must be non-null when this runs, because the shared request
        // comes from it.
        AdRequest adRequest = AirAdmobExtension.context.getRequest();
        adView.loadAd(adRequest);

        // This is reported just after the load starts, not when it ends: the sizes come from the
        // chosen AdSize converted to pixels for this activity, so they are known before any ad
        // arrives.
        if (this.delegate != null) {
            this.delegate.onBannerShow(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity));
        }
    }

    /**
     * Only the AdView's visibility changes; the container stays attached. GONE, unlike INVISIBLE,
     * also frees the layout space.
     */
    public void hide(boolean hide) {
        adView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes the banner off the screen and ends it.
     */
    public void remove() {
        // The parent check covers a container that was never built or was already removed by an
        // earlier call; the AdView is destroyed in either case.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        adView.destroy();
    }

    /**
     * Same rule as the constructor: 1 is the top, anything else the bottom. A banner of an
     * unknown size code was never placed, so it has nothing to move.
     */
    public void setPosition(int position) {
        if (layoutParams == null) {
            return;
        }
        // Both vertical rules are cleared first, or the old alignment would stay next to the new
        // one.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(position == POSITION_TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Setting the params again makes the view lay itself out with the changed rules.
        adView.setLayoutParams(layoutParams);
    }
}
