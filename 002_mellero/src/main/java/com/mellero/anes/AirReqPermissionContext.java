/*
 * Lets AIR check and request Android runtime permissions through two named functions that
 * doCommand dispatches. checkPermission answers at once with the int grant code. requestPermission
 * sorts the requested names into those already granted and those that need a prompt. It reports
 * the granted ones straight away and hands the rest to a PermissionFragment, which later calls
 * onPermissionResults. Every answer reaches AIR as a "Result" status event.
 */
package com.mellero.anes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirReqPermissionContext extends FREContext implements IPermissionListener {

    public AirReqPermissionContext() {
    }

    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        String[] names = new String[]{"checkPermission", "requestPermission"};
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        for (String name : names) {
            map.put(name, new AirPermissionFunc(name));
        }
        return map;
    }

    /**
     * Unknown names return null. requestPermission also returns null, because its results arrive
     * only as "Result" events.
     */
    public FREObject doCommand(String name, FREContext context, FREObject[] args) {
        switch (name) {
            case "checkPermission":
                return checkPermission(args);
            case "requestPermission":
                requestPermission(args);
                break;
        }
        return null;
    }

    private FREObject checkPermission(FREObject[] args) {
        // Below API 23, permissions are granted at install time, so PERMISSION_GRANTED is
        // reported without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return int2fre(PackageManager.PERMISSION_GRANTED);
        }
        // On API 23 and later, any exception while reading the argument or checking the permission
        // gives null instead of a grant code.
        try {
            String permName = fre2String(args[0]);
            return int2fre(checkPermission(permName));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for the name, as the
     * activity reports it.
     */
    @TargetApi(23)
    private int checkPermission(String name) {
        Activity activity = getActivity();
        return activity.checkSelfPermission(name);
    }

    @TargetApi(23)
    private void requestPermission(FREObject[] args) {
        Activity activity = getActivity();
        List<String> needRequestPerm = new ArrayList<String>();
        // args[0] must be an FREArray of permission name strings.
        FREArray array = (FREArray) args[0];
        List<String> grantedPermName = new ArrayList<String>();
        List<String> rejectPermName = new ArrayList<String>();
        // If reading the array throws, the loop stops, but the names already sorted are still
        // handled below.
        try {
            for (long i = 0; i < array.getLength(); i++) {
                // fre2String gives null for an unreadable element. A null name fails the first
                // test and goes to the else branch.
                String perm = fre2String(array.getObjectAt(i));
                // Below API 23 there is no checkSelfPermission, and every name counts as granted.
                if (perm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPerm.add(perm);
                } else {
                    grantedPermName.add(perm);
                }
            }
        } catch (Exception e) {
        }
        if (needRequestPerm.size() > 0) {
            // The fragment gets the activity and this context as listener. The names travel in its
            // arguments bundle, and container id 0 adds it without attaching a view.
            Fragment pf = new PermissionFragment(getActivity(), this);
            Bundle b = new Bundle();
            b.putStringArray(PermissionFragment.PERMISSION_NAMES, needRequestPerm.toArray(new String[needRequestPerm.size()]));
            pf.setArguments(b);
            FragmentTransaction tran = getActivity().getFragmentManager().beginTransaction();
            tran.add(0, pf);
            tran.commit();
        }
        // Granted names are reported at once, so one request can raise two "Result" events. For
        // example, camera granted and microphone not gives "camera|0" now, and the microphone
        // answer comes later from the fragment.
        if (grantedPermName.size() > 0) {
            String[] ns = new String[grantedPermName.size()];
            int[] gs = new int[grantedPermName.size()];
            for (int i = 0; i < grantedPermName.size(); i++) {
                ns[i] = grantedPermName.get(i);
                gs[i] = PackageManager.PERMISSION_GRANTED;
            }
            onPermissionResults(ns, gs);
        }
        if (rejectPermName.size() > 0) {
            String[] ns = new String[grantedPermName.size()];
            int[] gs = new int[grantedPermName.size()];
            for (int i = 0; i < grantedPermName.size(); i++) {
                ns[i] = grantedPermName.get(i);
                gs[i] = PackageManager.PERMISSION_DENIED;
            }
            onPermissionResults(ns, gs);
        }
    }

    private FREObject int2fre(int id) {
        try {
            return FREObject.newObject(id);
        } catch (Exception e) {
            return null;
        }
    }

    private FREObject boolean2fre(boolean id) {
        try {
            return FREObject.newObject(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null on failure. The billing context's helper returns an empty string in that case.
     */
    private String fre2String(FREObject obj) {
        try {
            return obj.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins name and code with "|" and the pairs with "#". For example, names [a, b] with results
     * [0, -1] give "a|0#b|-1". grantResults must be at least as long as perms.
     */
    @Override
    public void onPermissionResults(String[] perms, int[] grantResults) {
        List<String> ls = new ArrayList<String>();
        for (int i = 0; i < perms.length; i++) {
            ls.add(perms[i] + "|" + grantResults[i]);
        }
        dispatchStatusEventAsync("Result", TextUtils.join("#", ls));
    }
}
