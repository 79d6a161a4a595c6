package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Unity Ads 3.x (the SDK is not served). Initializing with a game id readies every
 * placement; an empty id reports an error. Showing a ready placement starts it and finishes it
 * COMPLETED, on the main looper.
 */
public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED
    }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        initialized = gameId != null && !gameId.isEmpty();
        if (!initialized) {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
        }
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        if (!initialized) {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
