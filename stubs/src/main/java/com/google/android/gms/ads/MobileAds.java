package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Mobile Ads' MobileAds (SDK 19.x shape). Initialization always completes.
 */
public class MobileAds {
    private static final Map<Context, RewardedVideoAd> rewardedVideoAds = new WeakHashMap<>();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdStandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public String toString() {
                return "ready";
            }
        }));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Only logs the configuration, unlike the SDK, which applies it to later ad requests.
        Log.d("Ads", "request configuration " + configuration);
    }

    /**
     * One rewarded video ad a context.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAds.computeIfAbsent(context, c -> new RewardedVideoAd());
    }
}
