package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' rewarded.RewardItem (SDK 19.x shape): the type and amount of a
 * reward.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
