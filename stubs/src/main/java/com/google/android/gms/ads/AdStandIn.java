package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.IntConsumer;

/**
 * Part of the Google Mobile Ads stand-in (the SDK is not served): how every ad loads. A load with
 * an empty unit id fails with code 1, an invalid request; any other succeeds. Callbacks come on
 * the main looper. A rewarded ad gives one "reward".
 */
public final class AdStandIn {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    private AdStandIn() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void load(String adUnitId, Runnable loaded, IntConsumer failed) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded.run();
            }
        });
    }
}
