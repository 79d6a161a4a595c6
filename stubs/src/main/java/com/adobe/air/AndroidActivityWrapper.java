package com.adobe.air;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AIR runtime's AndroidActivityWrapper: the AIR app's activity, and the listeners
 * told of its state changes. The host runner sets the activity and tells the listeners.
 */
public class AndroidActivityWrapper {
    public enum ActivityState {
        STARTED, RESUMED, PAUSED
    }

    /**
     * Package-private, as extensions reach it through a public interface of their own in this
     * package.
     */
    interface StateChangeCallback {
        void onActivityStateChanged(ActivityState state);

        void onConfigurationChanged(Configuration config);
    }

    private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();

    Activity activity;
    final List<StateChangeCallback> listeners = new ArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public void addActivityStateChangeListner(StateChangeCallback listener) {
        listeners.add(listener);
    }
}
