package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward.RewardItem (SDK 19.x shape): what a rewarded video gave.
 */
public interface RewardItem {
}
