/*
 * Bridges an AIR native extension to Firebase Analytics, with doCommand turning a command string
 * into a handler call that reads its arguments from an FREObject array. Plain events and screen
 * views go straight to the FirebaseAnalytics instance obtained in the constructor. Timed events
 * are held in a map keyed by event name between startTimeEvent and stopTimeEvent. Stopping one
 * logs the event with its formatted elapsed time under "times" and removes the entry, and dispose
 * stops every pending one the same way.
 */
package com.mellero.anes.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirebaseContext extends FREContext {

    private static final String TAG = "FirebaseEvent";

    /**
     * Start time of one timed event; eventName repeats the map key.
     */
    class TimeObject {
        public String eventName;
        public Long timestamp;
    }

    /**
     * Starting the same name twice replaces the earlier entry, so only the latest start is
     * measured.
     */
    private Map<String, TimeObject> timeEvents = new HashMap<>();

    private FirebaseAnalytics analytics = null;

    public FirebaseContext() {
        Activity activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
        // Every handler below logs through this one instance.
        analytics = FirebaseAnalytics.getInstance(activity);

    }

    /**
     * Pending timed events are logged with their elapsed time here instead of being dropped.
     */
    @Override
    public void dispose() {

        // stopEvent removes entries, so iterate over a copy of the keys
        for(String eventName : new ArrayList<>(timeEvents.keySet())){
            stopEvent(eventName);
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("logEvent", new LogEventFuncs());
        functionMap.put("logScreen", new LogScreenFunc());
        functionMap.put("startTimeEvent", new StartTimeEventFunc());
        functionMap.put("stopTimeEvent", new StopTimeEventFunc());


        return functionMap;
    }



    /**
     * Unknown commands leave cmd at -1, so no handler case matches and nothing happens; the result
     * is null in every case.
     */
    public FREObject doCommand(String command, FREContext freContext, FREObject[] freObjects){
        int cmd = -1;

        switch(command){
            case "logEvent":
                cmd = 0;
                break;

            case "logScreen":
                cmd = 1;
                break;

            case "startTimeEvent":
                cmd = 2;
                break;

            case "stopTimeEvent":
                cmd = 3;
                break;


        }

        switch(cmd){
            case 0:
                logEvent(freObjects);
                break;

            case 1:
                logScreen(freObjects);
                break;

            case 2:
                startTimeEvent(freObjects);
                break;

            case 3:
                stopTimeEvent(freObjects);
                break;
        }

        return null;
    }



    private void logEvent(FREObject[] freObjects){

        // Callers must pass at least the event name at index 0.
        String eventName = FirebaseUtils.freObject2String(freObjects[0]);

        if(eventName == null){
            Log.d(TAG, "Cant log event as eventName is null");
            return;
        }

        //只有一个eventName时
        if(freObjects.length == 1){
            Log.d(TAG, "Log Event " + eventName);
            analytics.logEvent(eventName, new Bundle());
            return;
        }

        // If the conversion throws, bundle stays null and the event is still logged with that null
        // bundle.
        Bundle bundle = null;
        try{
            bundle = FirebaseUtils.freObject2Bundle((FREArray)freObjects[1], (FREArray)freObjects[2], (FREArray)freObjects[3]);
        }catch (Exception e){

        }

        Log.d(TAG, "Log Event " + eventName + " with bundle");

        analytics.logEvent(eventName, bundle);

    }



    private void logScreen(FREObject[] freObjects){

        String screenName = FirebaseUtils.freObject2String(freObjects[0]);

        // A null or empty screen name is ignored.
        if(TextUtils.isEmpty(screenName)) return;

        Log.d(TAG, "进入场景" + screenName);

        Activity activity = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
        analytics.setCurrentScreen(activity, screenName, null);
    }



    private void startTimeEvent(FREObject[] freObjects){
        String eventName = FirebaseUtils.freObject2String(freObjects[0]);

        if(TextUtils.isEmpty(eventName)) return;

        Log.d(TAG, "开始计时事件 " + eventName);

        Long now = System.currentTimeMillis();

        TimeObject timeObject = new TimeObject();
        timeObject.eventName = eventName;
        timeObject.timestamp = now;

        // put overwrites any running timer with this name.
        timeEvents.put(eventName, timeObject);
    }



    private void stopTimeEvent(FREObject[] freObjects){
        String eventName = FirebaseUtils.freObject2String(freObjects[0]);

        if(TextUtils.isEmpty(eventName)) return;

        stopEvent(eventName);
    }



    private void stopEvent(String eventName){

        Log.d(TAG, "停止计时事件 " + eventName);

        Long now = System.currentTimeMillis();

        // A name never started, or already stopped, sends nothing to analytics.
        if(!timeEvents.containsKey(eventName)) return;

        TimeObject timeObject = timeEvents.get(eventName);

        Long timestamp = timeObject.timestamp;

        Bundle bundle = new Bundle();

        // Example: started at 1000 ms and stopped at 3500 ms gives 2500 ms, so 2.5 seconds.
        float timedif = now - timestamp;//ms
        timedif /= 1000.0f;//s

        bundle.putString("times", formatTime(timedif));

        analytics.logEvent(eventName, bundle);

        // Removing the entry means a second stop for this name logs nothing.
        timeEvents.remove(eventName);

    }



    /**
     * Example: 3725.4 s gives hour 1 with 125.4 s left, then minute 2 with 5.4 s left, returning
     * "1时2分5.4秒". The hour and minute parts are left out below 3600 s and 60 s. Seconds always
     * appear, with one decimal.
     */
    private String formatTime(double time){
        String timelog = "";

        if(time >= 3600){
            int hour = (int)(time / 3600.0);
            timelog += (hour + "时");

            time -= (3600 * hour);
        }

        if(time >= 60){
            int min = (int)(time / 60.0);
            timelog += (min + "分");

            time -= (60 * min);
        }

        DecimalFormat format = new DecimalFormat("0.0");
        String result = format.format(time);

        timelog += (result + "秒");

        Log.d(TAG, "时间" + timelog);

        return timelog;
    }
}
