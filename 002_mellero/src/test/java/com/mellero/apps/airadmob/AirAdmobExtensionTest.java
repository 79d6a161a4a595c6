/*
 * Drives the extension through HostRunner inside Robolectric and calls its functions by name, as
 * ActionScript would. It checks three things: the status events sent back, the views added under
 * the activity's content view, and the values the calls return. Each test starts from init, so the
 * event list begins with "SDK Ready"; tests that only look at later events first drain it through
 * events(). HostRunner idles the main looper after each call, so events posted there are already
 * recorded when host.call returns.
 */
package com.mellero.apps.airadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.HostRunner;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mellero.apps.airadmob.ads.AirSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirAdmobExtensionTest {
    private HostRunner host;
    private Activity activity;

    @Before
    public void init() throws Exception {
        // A new host per test: the HostRunner constructor resets the event sink and the wrapper's
        // state listeners before creating the extension context.
        host = new HostRunner("com.mellero.apps.airadmob.AirAdmobExtension");
        activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
        // The test below shows this init call leaves exactly one event, "SDK Ready".
        host.call("init", "app-id", "");
    }

    /**
     * The ad events since the last look.
     */
    private List<String> events() {
        // Each recorded event is code, a space, then level; dropping "LOGGING " leaves just the
        // level for events sent with that code, e.g. "LOGGING SDK Ready" becomes "SDK Ready".
        List<String> events = new ArrayList<>();
        for (String event : host.events) {
            events.add(event.replace("LOGGING ", ""));
        }
        // Clearing makes each call return only what arrived since the previous one, which is why
        // tests call events() once to discard earlier events.
        host.events.clear();
        return events;
    }

    private boolean ready(String function, Object... args) {
        // getAsBool throws when the result is not a Boolean, so a function that returns something
        // else fails the test instead of reading as false.
        return host.call(function, args).getAsBool();
    }

    private <T extends View> List<T> shown(Class<T> type) {
        List<T> views = new ArrayList<>();
        // The walk is depth first in child order, so index 0 is the view added first.
        collect(activity.findViewById(android.R.id.content), type, views);
        return views;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> views) {
        // A matching view is not searched further, so views nested inside it are not collected.
        if (type.isInstance(view)) {
            views.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, views);
            }
        }
    }

    private static int bottomOfParent(View view) {
        // The parent must itself be a View; a bottom equal to the parent's height means the banner
        // sits at the bottom edge.
        return ((View) view.getParent()).getHeight();
    }

    @Test
    public void initStartsTheSdkAndTheSimpleCallsAnswer() {
        assertEquals(List.of("SDK Ready"), events());
        // The cast passes the String[] as one argument, which HostRunner turns into an Array,
        // instead of spreading it as varargs.
        host.call("addTestDevice", (Object) new String[]{"device-1", "device-2"});
        host.call("addTestDevice", (Object) new String[]{"device-3"});
        // Devices from both calls pile up in call order.
        assertEquals(List.of("device-1", "device-2", "device-3"), AirAdmobExtension.context.testDevices);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // The result is a stub Object whose properties live in a TreeMap, so its text lists the
        // keys sorted, x before y.
        assertEquals("{x=" + size.x + ", y=" + size.y + "}", host.call("getScreenSize").toString());
        assertFalse(ready("isInBackground"));
        host.call("log", "hello");
        assertTrue(ShadowLog.getLogsForTag("AirAdmob").stream().anyMatch(log -> log.msg.equals("[Logging] hello")));
    }

    @Test
    public void bannersShowHideMoveAndGoByMarkId() {
        events();
        // Traced by the assertions below: "a" with 1,1 reports 320x50 and sits at the top, while
        // "b" with 3,2 reports 300x250 and sits at the bottom.
        host.call("showBanner", "unit", "a", 1, 1);
        host.call("showBanner", "unit", "b", 3, 2);
        assertEquals(List.of("AD|BannerSize|320|50", "AD|Loaded|Banner|a", "AD|BannerSize|300|250", "AD|Loaded|Banner|b"), events());
        List<AdView> banners = shown(AdView.class);
        AdView a = banners.get(0);
        AdView b = banners.get(1);
        assertEquals(0, a.getTop());
        assertEquals(bottomOfParent(b), b.getBottom());

        // With a mark id only that banner hides; the next call, with no id, hides the one still
        // shown.
        host.call("hideBanner", true, "a");
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        host.call("hideBanner", true);
        assertEquals(View.GONE, b.getVisibility());
        host.call("hideBanner", false);
        assertEquals(View.VISIBLE, a.getVisibility());

        host.call("setBannerPosition", 1, "b");
        assertEquals(0, b.getTop());
        // An empty mark id moves every banner.
        host.call("setBannerPosition", 2, "");
        assertEquals(bottomOfParent(a), a.getBottom());
        assertEquals(bottomOfParent(b), b.getBottom());

        host.call("removeBanner", "a");
        assertEquals(List.of(b), shown(AdView.class));
        // With no argument every remaining banner is removed.
        host.call("removeBanner");
        assertEquals(List.of(), shown(AdView.class));
    }

    @Test
    public void theAdaptiveBannerIsAsWideAsTheScreen() {
        events();
        host.call("showAdaptiveBanner", "unit", "wide", 2);
        AdView banner = shown(AdView.class).get(0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getWidth());
        assertEquals(List.of("AD|BannerSize|" + banner.getWidth() + "|" + banner.getHeight(), "AD|Loaded|Banner|wide"), events());
    }

    @Test
    public void anInterstitialIsShownThenLoadedAgain() {
        // The malformed extras string for "menu" does not make the call throw.
        host.call("cacheInterstitial", "unit", "level", "{\"vungle\":[\"v1\"]}");
        host.call("cacheInterstitial", "unit", "menu", "not json");
        assertTrue(ready("isInterstitialReady", "level"));
        events();
        host.call("showInterstitial", "level");
        assertEquals(List.of("AD|Showed|Interstitial|level", "AD|Dismissed|Interstitial|level", "AD|Loaded|Interstitial|level"), events());
    }

    @Test
    public void interstitialsGoByMarkIdWithOneArgumentAndRetryFailures() {
        // An empty unit id leaves exactly two Failed events for one call, and the ad is not ready.
        host.call("cacheInterstitial", "", "broken", "");
        assertFalse(ready("isInterstitialReady", "broken"));
        assertEquals(List.of("SDK Ready", "AD|Failed|Interstitial|error 1|broken", "AD|Failed|Interstitial|error 1|broken"), events());

        host.call("cacheInterstitial", "unit", "level", "");
        assertFalse(ready("isInterstitialReady", "menu"));
        // With a second argument the lookup is not tied to the mark id: "menu" answers ready and
        // shows the ad cached as "level".
        assertTrue(ready("isInterstitialReady", "menu", "extra"));
        events();
        // With one argument an unknown mark id shows nothing and sends no event.
        host.call("showInterstitial", "menu");
        assertEquals(List.of(), events());
        host.call("showInterstitial", "menu", "extra");
        assertTrue(events().contains("AD|Showed|Interstitial|level"));
    }

    @Test
    public void aRewardedVideoRewardsAndWithoutOneIsDismissedAtOnce() {
        events();
        host.call("showVideo");
        // With nothing cached, the show is answered at once by a Dismissed event with an empty
        // mark id.
        assertEquals(List.of("AD|Dismissed|Video|"), events());
        assertFalse(ready("isVideoReady"));
        host.call("cacheVideo", "unit", "coins");
        assertTrue(ready("isVideoReady"));
        events();
        host.call("showVideo");
        // A new video is loaded after each dismissal, so the next one is ready without another
        // cacheVideo.
        assertEquals(List.of("AD|Showed|Video|coins", "AD|Rewarded|coins", "AD|Dismissed|Video|coins", "AD|Loaded|Video|coins"), events());
    }

    @Test
    public void theVideoPoolShowsTheVideoOfTheMarkId() {
        host.call("cacheVideo2", "unit-1", "chest");
        host.call("cacheVideo2", "unit-2", "spin");
        assertTrue(ready("isVideo2Ready", "spin"));
        assertFalse(ready("isVideo2Ready", "other"));
        events();
        host.call("showVideo2", "spin");
        assertEquals(List.of("AD|Showed|Video2|spin", "AD|Rewarded|spin", "AD|Dismissed|Video2|spin", "AD|Loaded|Video2|spin"), events());
    }

    @Test
    public void nativeAdsShowAtTheirPlaceAndGoByMarkId() {
        events();
        host.call("initNative", "menu", "unit", "native_ad");
        host.call("initNative", "shop", "", "native_ad");
        // The empty unit id fails with "error 1", so only "menu" is ready below.
        assertEquals(List.of("AD|Loaded|Native|menu", "AD|Failed|Native|error 1|shop"), events());
        assertTrue(ready("isNativeReady", "menu"));
        assertFalse(ready("isNativeReady", "shop"));
        // An empty mark id answers true as long as some native ad is ready.
        assertTrue(ready("isNativeReady", ""));

        // Arguments are left, top, width and height in pixels, as the next assertions trace.
        host.call("showNative", 10, 20, 200, 100, "menu");
        UnifiedNativeAdView view = shown(UnifiedNativeAdView.class).get(0);
        assertEquals(List.of(10, 20, 200, 100), List.of(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
        // The headline comes from the native_ad layout named in initNative.
        assertEquals("Native ad", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        host.call("removeNative", "menu");
        assertEquals(List.of(), shown(UnifiedNativeAdView.class));

        host.call("showNative", 0, 0, 100, 50, "shop");
        host.call("showNative", 0, 0, 100, 50, "");
        // The failed "shop" adds no view; the empty mark id shows the ready one, so exactly one
        // view results.
        assertEquals(1, shown(UnifiedNativeAdView.class).size());
        host.call("removeNative", "");
        assertEquals(List.of(), shown(UnifiedNativeAdView.class));
    }

    @Test
    public void anAppOpenAdShowsAndDismisses() {
        host.call("cacheOpenAd", "unit");
        assertTrue(ready("isOpenAdReady"));
        events();
        host.call("showOpenAd");
        assertEquals(List.of("AD|Showed|OpenAd|unit", "AD|Dismissed|OpenAd|unit", "AD|Loaded|OpenAd|unit"), events());
    }

    @Test
    public void theSplashShowsOnceLoadedOrReportsAFailure() {
        events();
        host.call("initSplash", "unit");
        host.call("showSplash", 3);
        assertEquals(List.of("AD|Loaded|Splash|unit", "AD|Showed|Splash|unit", "AD|Dismissed|Splash|unit"), events());
        host.call("initSplash", "");
        host.call("showSplash", 3);
        // The failed load reports "error 1"; the show then reports "not loaded" instead of
        // showing.
        assertEquals(List.of("AD|Failed|Splash|error 1|", "AD|Failed|Splash|not loaded|"), events());

        new AirSplash("unit").show(3000);
        // AirSplash is used directly here rather than through host.call, so nothing idles the
        // looper for it; without this line its events would still be queued.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("AD|Loaded|Splash|unit", "AD|Showed|Splash|unit", "AD|Dismissed|Splash|unit"), events());
    }

    @Test
    public void aRewardedInterstitialRewards() {
        host.call("cacheRewardedInterstitial", "unit", "bonus");
        assertTrue(ready("isRewardedInterstitialReady"));
        events();
        host.call("showRewardedInterstitial");
        assertEquals(List.of("AD|Showed|RewardedInterstitial|bonus", "AD|Rewarded|bonus", "AD|Dismissed|RewardedInterstitial|bonus", "AD|Loaded|RewardedInterstitial|bonus"), events());
    }

    @Test
    public void unityAdsAreReadyOnlyOnceStartedAndRewardACompletedAd() {
        assertFalse(ready("isUnityAdsReady", "video"));
        host.call("initUnity", "1234567");
        assertTrue(ready("isUnityAdsReady", "video"));
        events();
        host.call("showUnityAds", "video");
        // No Loaded event follows the dismissal, unlike the AdMob formats above.
        assertEquals(List.of("AD|Showed|UnityAds|video", "AD|Rewarded|video", "AD|Dismissed|UnityAds|video"), events());
    }
}
