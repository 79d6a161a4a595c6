package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the AIR runtime's FREContext: one extension context, with the functions it gives
 * ActionScript and the status events it sends back.
 */
public abstract class FREContext {
    /**
     * Receives every status event as (code, level). The host runner sets it.
     */
    public static BiConsumer<String, String> host = (code, level) -> {
    };

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        host.accept(code, level);
    }
}
