/*
 * Bridges ActionScript calls from an Adobe AIR app to Google Mobile Ads and Unity Ads objects, and
 * reports ad events back to the app. getFunctions registers each command name with an
 * AirAdmobFunc, doCommand routes each command string to a private handler, and the handlers
 * create, cache, show or remove ad objects kept in this context's fields. The "init" command must
 * run before the interstitial, video, banner, native, open-ad and rewarded-interstitial commands,
 * because it creates the collections and managers those handlers use. Ad callbacks arrive through
 * IAdDelegate and are turned into pipe-separated strings sent to the app by logEvent.
 */
package com.mellero.apps.airadmob;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentRequestParameters;
import com.mellero.apps.airadmob.ads.AirBanner;
import com.mellero.apps.airadmob.ads.AirInterstitials;
import com.mellero.apps.airadmob.ads.AirNativeAd;
import com.mellero.apps.airadmob.ads.AirOpenAds;
import com.mellero.apps.airadmob.ads.AirRewardedInterstitials;
import com.mellero.apps.airadmob.ads.AirRewardedVideo;
import com.mellero.apps.airadmob.ads.AirRewardedVideos;
import com.mellero.apps.airadmob.ads.AirSplash;
import com.mellero.apps.airadmob.ads.IAdDelegate;
import com.mellero.apps.airadmob.ads.UnityAdsManager;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AirAdmobContext extends FREContext implements IAdDelegate {
	/**
	 * Set to false by initAdmob and to true only when the Mobile Ads SDK reports that
	 * initialization is complete.
	 */
	private boolean inited;
	/**
	 * Null until the "initSplash" command runs, and replaced by each later "initSplash".
	 */
	private AirSplash splashAd;
	/**
	 * Grows with every "addTestDevice" call and is never cleared, so each new configuration
	 * includes all earlier ids.
	 */
	public List<String> testDevices = new ArrayList<String>();

	@Override
	public void dispose() {
	}

	/**
	 * Builds a plain ad request with no extras or targeting.
	 */
	public AdRequest getRequest(){
		return  new AdRequest.Builder().build();
	}

	/**
	 * Returns false only when a running process named like this app's package has foreground
	 * importance. A null process list, or no such process, counts as background.
	 */
	private boolean isAppBackground() {
		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		if (runningProcesses == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.processName.equals(getActivity().getPackageName())) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns a value only for the query commands. Void commands and any name without a case fall
	 * through to null. The context argument is not read, and each handler reads its arguments by
	 * position from objects.
	 */
	public FREObject doCommand(String cmd, FREContext context, FREObject[] objects) {
		Log.d(TAG, "doCommand " + cmd);
		switch (cmd) {
			case "init":
				init(objects);
				break;
			case "initVungle":
				initVungle(objects);
				break;
			case "getScreenSize":
				return getScreenSize();
			case "cacheInterstitial":
				cacheInterstitial(objects);
				break;
			case "isInterstitialReady":
				return isInterstitialReady(objects);
			case "showInterstitial":
				showInterstitial(objects);
				break;
			case "hideBanner":
				hideBanner(objects);
				break;
			case "setBannerPosition":
				setBannerPosition(objects);
				break;
			case "removeBanner":
				removeBanner(objects);
				break;
			case "showBanner":
				showBanner(objects);
				break;
			case "cacheVideo":
				cacheVideo(objects);
				break;
			case "isVideoReady":
				return isVideoReady();
			case "showVideo":
				showVideo();
				break;
			case "cacheVideo2":
				cacheVideo2(objects);
				break;
			case "isVideo2Ready":
				return isVideo2Ready(objects);
			case "showVideo2":
				showVideo2(objects);
				break;
			case "initNative":
				initNative(objects);
				break;
			case "isNativeReady":
				return isNativeReady(objects);
			case "showNative":
				showNative(objects);
				break;
			case "removeNative":
				removeNative(objects);
				break;
			case "addTestDevice":
				addTestDevice(objects);
				break;
			case "showInAppReview":
				// In-app review is not handled on this path, so the app always gets false.
				return FREConversionMethods.fromBoolean(false);
			case "initSplash":
				initSplash(objects);
				break;
			case "showSplash":
				showSplash(objects);
				break;
			case "cacheOpenAd":
				cacheOpenAd(objects);
				break;
			case "isOpenAdReady":
				// openAds is created by "init", so this case and "showOpenAd" depend on that call
				// having run.
				return FREConversionMethods.fromBoolean(openAds.isReady());
			case "showOpenAd":
				openAds.show();
				break;
			case "showAdaptiveBanner":
				showAdaptiveBanner(objects);
				break;
			case "isInBackground":
				return FREConversionMethods.fromBoolean(isAppBackground());
			case "log":
				Log.d(TAG, "[Logging] " + FREConversionMethods.toString(objects[0]));
				break;
			case "initUnity":
				// Replaces any earlier manager, using the first argument as the Unity
				// configuration string.
				unityAdsManager = new UnityAdsManager(AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity(), FREConversionMethods.toString(objects[0]));
				break;
			case "isUnityAdsReady":
				// Reports false when "initUnity" has not run, rather than failing.
				return FREConversionMethods.fromBoolean(this.unityAdsManager != null && this.unityAdsManager.isReady(FREConversionMethods.toString(objects[0])));
			case "showUnityAds":
				if (unityAdsManager != null) {
					unityAdsManager.show(FREConversionMethods.toString(objects[0]));
				}
				break;
			case "cacheRewardedInterstitial":
				cacheRewardedInterstitial(objects);
				break;
			case "isRewardedInterstitialReady":
				return isRewardedInterstitialReady(objects);
			case "showRewardedInterstitial":
				showRewardedInterstitial(objects);
				break;
		}
		return null;
	}

	private void cacheOpenAd(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		openAds.cache(unitId);
	}

	private void initSplash(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		splashAd = new AirSplash(unitId);
	}

	/**
	 * Converts the delay given in seconds before showing the splash. For example, 2.5 becomes 2500
	 * ms, and the int cast drops fractions, so 0.0015 becomes 1 ms. splashAd must already exist
	 * from "initSplash".
	 */
	private void showSplash(FREObject[] objects) {
		// seconds to milliseconds
		int time = (int) (FREConversionMethods.toNumber(objects[0]).floatValue() * 1000.0F);
		splashAd.show(time);
	}

	/**
	 * The first argument is an ActionScript array of ids. The full accumulated list is applied
	 * again on each call, and duplicate ids are not filtered out.
	 */
	private void addTestDevice(FREObject[] objects) {
		List<String> deviceList = FREConversionMethods.toStringArray((FREArray) objects[0]);
		testDevices.addAll(deviceList);
		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.setTestDeviceIds(testDevices)
				.build();
		// Replaces the global request configuration, which affects every later ad request in the
		// process.
		MobileAds.setRequestConfiguration(configuration);
		Log.d(TAG, "addtoTestDevice " + testDevices);
	}

	/**
	 * Creates a native ad bound to a mark id and adds it to the list. Duplicate mark ids are
	 * allowed, but the lookups below act only on the first match, while removeNative acts on every
	 * match.
	 */
	private void initNative(FREObject[] objects) {
		String markId = FREConversionMethods.toString(objects[0]);
		String unitId = FREConversionMethods.toString(objects[1]);
		String layoutName = FREConversionMethods.toString(objects[2]);
		AirNativeAd native_ad = new AirNativeAd(getActivity(), markId, unitId, layoutName, this);
		nativeAds.add(native_ad);
	}

	/**
	 * With an empty mark id, reports whether any native ad is ready. Otherwise it reports the
	 * readiness of the first ad with that mark, and false if no ad has it.
	 */
	private FREObject isNativeReady(FREObject[] objects) {
		String markId = FREConversionMethods.toString(objects[0]);
		boolean is_ready = false;
		if (TextUtils.isEmpty(markId)) {
			for (AirNativeAd nativeAd : nativeAds) {
				if (nativeAd.isReady()) {
					is_ready = true;
					break;
				}
			}
		} else {
			for (AirNativeAd nativeAd : nativeAds) {
				if (nativeAd.markId.equals(markId)) {
					is_ready = nativeAd.isReady();
					break;
				}
			}
		}
		return FREConversionMethods.fromBoolean(is_ready);
	}

	/**
	 * Arguments are x, y, width, height and mark id, in that order. An empty mark id picks the
	 * first ready native ad. A given mark picks the first ad with that mark, even if it is not
	 * ready yet.
	 */
	private void showNative(FREObject[] objects) {
		int x = FREConversionMethods.toInt(objects[0]);
		int y = FREConversionMethods.toInt(objects[1]);
		int width = FREConversionMethods.toInt(objects[2]);
		int height = FREConversionMethods.toInt(objects[3]);
		String markId = FREConversionMethods.toString(objects[4]);
		Log.d(TAG, "show Native at x " + x + ",y " + y + " width " + width + " height " + height + " markid " + markId);
		AirNativeAd target = null;
		if (TextUtils.isEmpty(markId)) {
			for (AirNativeAd nativeAd : nativeAds) {
				if (nativeAd.isReady()) {
					target = nativeAd;
					break;
				}
			}
		} else {
			for (AirNativeAd nativeAd : nativeAds) {
				if (nativeAd.markId.equals(markId)) {
					target = nativeAd;
					break;
				}
			}
		}
		if (target != null) {
			target.showAt(x, y, width, height);
		} else {
			Log.d(TAG, "Did not find native ");
		}
	}


	/**
	 * An empty mark id removes every native ad. Removed ads stay in nativeAds, so later lookups
	 * can still find them.
	 */
	private void removeNative(FREObject[] objects) {
		String markId = FREConversionMethods.toString(objects[0]);
		if (TextUtils.isEmpty(markId)) {
			for (AirNativeAd nativeAd : nativeAds) {
				nativeAd.remove();
			}
		} else {
			for (AirNativeAd nativeAd : nativeAds) {
				if (nativeAd.markId.equals(markId)) {
					nativeAd.remove();
				}
			}
		}
	}

	/**
	 * The placement-keyed rewarded video path goes through the videos manager. The single
	 * rewardedVideo slot is a separate path used by showVideo and isVideoReady.
	 */
	private void showVideo2(FREObject[] objects) {
		String placement = FREConversionMethods.toString(objects[0]);
		videos.show(placement);
	}

	private FREObject isVideo2Ready(FREObject[] objects) {
		String placement = FREConversionMethods.toString(objects[0]);
		return FREConversionMethods.fromBoolean(videos.isReady(placement));
	}

	private void cacheVideo2(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		String placement = FREConversionMethods.toString(objects[1]);
		videos.cacheAd(unitId, placement);
	}

	/**
	 * When no video was cached, a Dismissed event with type "Video" and an empty mark id is still
	 * sent, so the app is not left waiting for a close event.
	 */
	private void showVideo() {
		if (rewardedVideo != null) {
			rewardedVideo.show();
		} else {
			onAdDismissed("Video", "");
		}
	}

	private FREObject isVideoReady() {
		boolean is_ready = false;
		if (rewardedVideo != null) {
			is_ready = rewardedVideo.isReady();
		} else {
			Log.d(TAG, "video1 is null");
		}
		return FREConversionMethods.fromBoolean(is_ready);
	}

	/**
	 * Each call replaces the single rewarded video object, so only the most recent unit and
	 * placement are kept.
	 */
	private void cacheVideo(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		String placement = FREConversionMethods.toString(objects[1]);
		rewardedVideo = new AirRewardedVideo(getActivity(), unitId, placement, this);
	}

	private void initCRP() {
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
	}

	private final String TAG = "AirAdmob";
	private UnityAdsManager unityAdsManager;
	private String npa;
	private AirInterstitials interstitials;
	private AirRewardedVideos videos;
	private AirRewardedVideo rewardedVideo;
	private ArrayList<AirBanner> banners;
	private ArrayList<AirNativeAd> nativeAds;
	private AirOpenAds openAds;
	private AirRewardedInterstitials rewardedInterstitials;

	/**
	 * Creates fresh managers and empty banner and native lists, dropping references to any ads
	 * from an earlier init. Only objects[0] and objects[1] are read, and they are used only in the
	 * log line.
	 */
	private void init(FREObject[] objects) {
		npa = "";
		openAds = new AirOpenAds(this);
		interstitials = new AirInterstitials(getActivity(), this);
		videos = new AirRewardedVideos(getActivity(), this);
		rewardedInterstitials = new AirRewardedInterstitials(getActivity(), this);
		banners = new ArrayList<>();
		nativeAds = new ArrayList<>();
		rewardedVideo = null;
		String appId = FREConversionMethods.toString(objects[0]);
		String publisherData = FREConversionMethods.toString(objects[1]);
		Log.d(TAG, "check npa for " + appId);
		initAdmob();
	}

	private void initAdmob() {
		Log.d(TAG, "init admob");
		this.inited = false;
		// The completion listener flips inited on the first callback. logEvent("SDK Ready") below
		// runs right after initialize is called, without waiting for this callback.
		MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {
				Log.d(TAG, "status" + status);
				if (!inited) {
					inited = true;
				}
			}
		});
		logEvent("SDK Ready");
	}

	private void showAdaptiveBanner(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		String markId = FREConversionMethods.toString(objects[1]);
		int bannerHeight = FREConversionMethods.toInt(objects[2]);
		// 7 selects the adaptive banner size
		AirBanner banner = new AirBanner(AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity(), unitId, 7, bannerHeight, markId, this);
		banners.add(banner);
	}

	private void showBanner(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		String markId = FREConversionMethods.toString(objects[1]);
		int width = FREConversionMethods.toInt(objects[2]);
		int height = FREConversionMethods.toInt(objects[3]);
		// Width and height are passed as given. The AirBanner constructor both creates and shows
		// the banner, since no separate show call follows.
		AirBanner banner = new AirBanner(getActivity(), unitId, width, height, markId, this);
		banners.add(banner);
	}

	/**
	 * With no arguments, every banner is removed, walking backwards so that removal does not shift
	 * the items still to visit. Otherwise every argument is a mark id, and each banner whose mark
	 * is listed is removed.
	 */
	private void removeBanner(FREObject[] objects) {
		if (objects.length == 0) {
			for (int i = banners.size() - 1; i >= 0; i--) {
				banners.get(i).remove();
				banners.remove(i);
			}
		} else {
			ArrayList<String> markIds = new ArrayList<>();
			for (int i = 0; i < objects.length; i++) {
				String markId = FREConversionMethods.toString(objects[i]);
				markIds.add(markId);
			}
			for (int i = 0; i < banners.size(); i++) {
				AirBanner banner = banners.get(i);
				if (markIds.contains(banner.markId)) {
					banner.remove();
					// The post-decrement makes the loop check the element that slides into slot i.
					// For example, with [A, B] and marks {A, B}, A is removed at i = 0, i drops to
					// -1 and then rises back to 0, so B is checked next instead of being skipped.
					banners.remove(i--);
				}
			}
		}
	}

	private void setBannerPosition(FREObject[] objects) {
		int position = FREConversionMethods.toInt(objects[0]);
		String markId = FREConversionMethods.toString(objects[1]);
		// A mark id moves only the first banner with that mark, while an empty one moves every
		// banner. The meaning of the position code is left to AirBanner.
		if (!TextUtils.isEmpty(markId)) {
			for (AirBanner banner : banners) {
				if (banner.markId.equals(markId)) {
					banner.setPosition(position);
					break;
				}
			}
		} else {
			for (AirBanner banner : banners) {
				banner.setPosition(position);
			}
		}
	}

	/**
	 * objects[0] is the hide flag, and any further arguments are mark ids. For example, (true)
	 * hides all banners, while (false, "top", "bottom") shows only banners marked "top" or
	 * "bottom".
	 */
	private void hideBanner(FREObject[] objects) {
		boolean hide = FREConversionMethods.toBoolean(objects[0]);
		if (objects.length == 1) {
			for (AirBanner banner : banners) {
				banner.hide(hide);
			}
		} else {
			ArrayList<String> markIds = new ArrayList<>();
			for (int i = 1; i < objects.length; i++) {
				String markId = FREConversionMethods.toString(objects[i]);
				markIds.add(markId);
			}
			for (AirBanner banner : banners) {
				if (markIds.contains(banner.markId)) {
					banner.hide(hide);
				}
			}
		}
	}

	/**
	 * Returns an ActionScript Object with x and y set to the default display size in pixels. It
	 * returns null if creating that object or its properties throws.
	 */
	private FREObject getScreenSize() {
		Point size = new Point();
		AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		FREObject flashSize = null;
		try {
			flashSize = FREObject.newObject("Object", null);
			flashSize.setProperty("x", FREObject.newObject(size.x));
			flashSize.setProperty("y", FREObject.newObject(size.y));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flashSize;
	}

	private void cacheInterstitial(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		String placement = FREConversionMethods.toString(objects[1]);
		// The third argument is an optional JSON string of extras. When it is empty, or the JSON
		// does not parse, the stack trace is printed and the ad is cached with null extras.
		String str_options = FREConversionMethods.toString(objects[2]);
		JSONObject extras = null;
		if (str_options != null && !TextUtils.isEmpty(str_options)) {
			try {
				extras = new JSONObject(str_options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		interstitials.cacheAd(unitId, placement, extras);
		Log.d(TAG, "cache interstitial " + placement);
	}

	/**
	 * A placement is read only when exactly one argument is passed. Otherwise the empty string
	 * goes to the interstitials manager.
	 */
	private FREObject isInterstitialReady(FREObject[] objects) {
		String placement = "";
		if (objects.length == 1) {
			placement = FREConversionMethods.toString(objects[0]);
		}
		boolean is_ready = interstitials.isReady(placement);
		Log.d(TAG, "isInterstitialReady return " + is_ready);
		return FREConversionMethods.fromBoolean(is_ready);
	}

	private void showInterstitial(FREObject[] objects) {
		String placement = "";
		if (objects.length == 1) {
			placement = FREConversionMethods.toString(objects[0]);
		}
		interstitials.show(placement);
	}

	private void cacheRewardedInterstitial(FREObject[] objects) {
		String unitId = FREConversionMethods.toString(objects[0]);
		String placement = FREConversionMethods.toString(objects[1]);
		rewardedInterstitials.cacheAd(unitId, placement, null);
	}

	/**
	 * Readiness is not keyed by placement here, so the argument is ignored.
	 */
	private FREObject isRewardedInterstitialReady(FREObject[] objects) {
		return FREConversionMethods.fromBoolean(this.rewardedInterstitials.isReady());
	}

	private void showRewardedInterstitial(FREObject[] objects) {
		rewardedInterstitials.show();
	}

	/**
	 * Sends the message as an asynchronous status event with code "LOGGING" and the message as its
	 * level, so every ad event below reaches the app through this one event code.
	 */
	public void logEvent(String message) {
		Log.d("AirAdmob", message);
		this.dispatchStatusEventAsync("LOGGING", message);
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<>();
		String[] functionNames = {
				"init", "initVungle", "getScreenSize",
				"cacheInterstitial", "isInterstitialReady", "showInterstitial",
				"showBanner", "hideBanner", "setBannerPosition", "removeBanner",
				"cacheVideo", "isVideoReady", "showVideo",
				"cacheVideo2", "isVideo2Ready", "showVideo2",
				"initNative", "showNative", "removeNative", "isNativeReady",
				"addTestDevice", "showInAppReview", "initSplash", "showSplash",
				"cacheOpenAd", "isOpenAdReady", "showOpenAd",
				"showAdaptiveBanner", "isInBackground", "log",
				"initUnity", "isUnityAdsReady", "showUnityAds",
				"cacheRewardedInterstitial", "isRewardedInterstitialReady", "showRewardedInterstitial"
		};
		for (String functionName : functionNames) {
			functionMap.put(functionName, new AirAdmobFunc(functionName));
		}
		Log.d(TAG, "call get functions " + functionMap.size());
		return functionMap;
	}


	/**
	 * Formats the event as "AD|Dismissed|type|mark". For example, showVideo with nothing cached
	 * sends "AD|Dismissed|Video|".
	 */
	@Override
	public void onAdDismissed(String adType, String markId) {
		Formatter f = new Formatter();
		f.format("AD|Dismissed|%s|%s", adType, markId);
		logEvent(f.toString());
	}

	@Override
	public void onAdLoaded(String adType, String markId) {
		Formatter f = new Formatter();
		f.format("AD|Loaded|%s|%s", adType, markId);
		logEvent(f.toString());
	}

	@Override
	public void onAdRewarded(String adType, String markId) {
		Formatter f = new Formatter();
		// Rewarded events carry only the mark id, for example "AD|Rewarded|<mark>".
		f.format("AD|Rewarded|%s", markId);
		logEvent(f.toString());
	}

	@Override
	public void onAdShowed(String adType, String markId) {
		Formatter f = new Formatter();
		f.format("AD|Showed|%s|%s", adType, markId);
		logEvent(f.toString());
	}

	@Override
	public void onAdFailed(String adType, String markId, String error) {
		Formatter f = new Formatter();
		// The field order is ad type, error, then mark id.
		f.format("AD|Failed|%s|%s|%s", adType, error, markId);
		logEvent(f.toString());
	}

	/**
	 * Reports the size of a shown banner as "AD|BannerSize|width|height", for example
	 * "AD|BannerSize|320|50".
	 */
	@Override
	public void onBannerShow(int width, int height) {
		Formatter f = new Formatter();
		f.format("AD|BannerSize|%d|%d", width, height);
		logEvent(f.toString());
	}

	public Application getApplication() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getApplication();
	}

	private void initVungle(FREObject[] objects) {
	}
}
