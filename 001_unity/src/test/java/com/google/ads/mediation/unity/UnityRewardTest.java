/*
 * Checks that a UnityReward, used as a RewardItem, has an empty type and an amount of one.
 */
package com.google.ads.mediation.unity;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;

public class UnityRewardTest {
    @Test
    public void aUnityRewardIsOneOfAnEmptyType() {
        RewardItem reward = new UnityReward();
        assertEquals("", reward.getType());
        assertEquals(1, reward.getAmount());
    }
}
