/*
 * Connects an AIR native extension to an in-app billing object. getFunctions registers five named
 * functions, and execute maps each name to a case that forwards to a BillingImpl. The billing
 * field is assigned only by startBillingService; the other three billing calls use it as it is.
 * Results come back through the BillingListener callbacks and are sent to AIR as asynchronous
 * status events. The context also watches activity state and calls check again when the activity
 * starts or resumes.
 */
package com.mellero.android.billing;

import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.BillingStateChangeCallback;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingContext extends FREContext implements BillingListener, BillingStateChangeCallback {

    private BillingImpl billing;

    public BillingContext() {
        // Registering in the constructor means every instance gets activity state changes,
        // including before startBillingService has run.
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner(this);
    }

    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Each name here also needs a branch in execute. A name without one leaves idx at -1, so
        // the call does nothing and returns null.
        String[] names = new String[]{"startBillingService", "loadPlayerInventory", "purchaseItem", "consume", "log"};
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        for (String name : names) {
            map.put(name, new BillingFunc(name));
        }
        return map;
    }

    /**
     * Every call returns null. Results reach AIR only through the listener callbacks, not through
     * this return value.
     */
    public FREObject execute(String name, FREObject[] args) {
        int idx = -1;
        if ("startBillingService".equals(name)) {
            idx = 0;
        } else if ("loadPlayerInventory".equals(name)) {
            idx = 1;
        } else if ("purchaseItem".equals(name)) {
            idx = 2;
        } else if ("consume".equals(name)) {
            idx = 3;
        } else if ("log".equals(name)) {
            idx = 4;
        }
        switch (idx) {
            case 0:
                // Each startBillingService call replaces any earlier instance with a new one,
                // initialised with the activity and this context as listener.
                billing = new BillingImpl();
                billing.init(getActivity(), this);
                break;
            case 1:
                billing.check();
                // args[0] must be an FREArray of product ids, which objects2List turns into
                // strings.
                billing.query(objects2List(args));
                break;
            case 2:
                // Only the first argument is read. If it cannot be read as a string, an empty
                // string is passed on.
                billing.purchase(object2String(args[0]));
                break;
            case 3:
                billing.consume(object2String(args[0]));
                break;
            case 4:
                nativeLog(args);
                break;
        }
        return null;
    }

    private String object2String(FREObject obj) {
        try {
            return obj.getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Casts args[0] to FREArray. If the length cannot be read, an empty list is returned. Elements
     * that fail to convert are skipped, so a three-element array whose second element fails gives
     * a list of two.
     */
    private List<String> objects2List(FREObject[] objects) {
        List<String> ret = new ArrayList<String>();
        FREArray array = (FREArray) objects[0];
        int len;
        try {
            len = (int) array.getLength();
        } catch (Exception e) {
            return ret;
        }
        for (int i = 0; i < len; i++) {
            try {
                ret.add(array.getObjectAt(i).getAsString());
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Each callback adds its own tag to the level string, such as "List|" and "PurchaseItem|".
     * onInventoryLoaded uses "Purchase|".
     */
    @Override
    public void onProductsListed(String skuList) {
        callAs("List|" + skuList);
    }

    @Override
    public void onPurchased(String sku) {
        callAs("PurchaseItem|" + sku);
    }

    @Override
    public void onReady() {
        callAs("Ready");
    }

    /**
     * All billing events share the event code "AS", and the tag and payload travel in the level
     * string.
     */
    private void callAs(String s) {
        Log.d("BillingImpl", "call Ads " + s);
        dispatchStatusEventAsync("AS", s);
    }

    @Override
    public void onInventoryLoaded(String inventory) {
        callAs("Purchase|" + inventory);
    }

    private void nativeLog(FREObject[] args) {
        Log.d("BillingImpl", "log " + object2String(args[0]));
    }

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState) {
        // Only STARTED and RESUMED trigger a check. The null test covers the time before
        // startBillingService has created the billing object.
        switch (activityState) {
            case STARTED:
            case RESUMED:
                if (billing != null) {
                    billing.check();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }
}
