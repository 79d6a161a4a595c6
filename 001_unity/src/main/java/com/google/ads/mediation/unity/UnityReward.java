package com.google.ads.mediation.unity;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * An implementation of {@link RewardItem} for reward items from UnityAds. There is only ever one
 * reward item, with an empty string as the type and 1 as the amount.
 */
public class UnityReward implements RewardItem {

  /**
   * The class holds no state, so every instance reports this same reward.
   */
  @Override
  public String getType() {
    return "";
  }

  @Override
  public int getAmount() {
    return 1;
  }
}
