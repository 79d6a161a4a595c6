/*
 * Empty-bodied ad event callbacks; a subclass overrides only the load, failure, show, close or
 * reward events it needs.
 */
package com.mellero.apps.airadmob.ads;

public class AirAdListener<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailed(T ad, String msg) {
    }

    public void onAdShow(T ad) {
    }

    public void onAdClose(T ad) {
    }

    public void doReward(T ad) {
    }
}
