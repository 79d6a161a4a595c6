/*
 * A headless fragment that asks the system for the permissions named in its arguments. It passes
 * the answer to the listener given at construction and then removes itself. When built with the
 * no-argument constructor, as the framework does when it recreates a fragment, there is no
 * listener, so onCreate removes the fragment right away and asks for nothing.
 */
package com.mellero.anes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

public class PermissionFragment extends Fragment {
    private IPermissionListener m_ResultCallbacks;
    private Activity m_Activity;

    public PermissionFragment() {
        m_ResultCallbacks = null;
        m_Activity = null;
    }

    public PermissionFragment(Activity a, IPermissionListener cb) {
        m_ResultCallbacks = cb;
        m_Activity = a;
    }

    public static final String PERMISSION_NAMES = "PermissionNames";

    /**
     * onRequestPermissionsResult handles only answers carrying this code and ignores any other.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 15887;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (m_ResultCallbacks == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        } else {
            // The arguments must hold a string array under PERMISSION_NAMES, as
            // AirReqPermissionContext sets up.
            requestPermissions(getArguments().getStringArray(PERMISSION_NAMES), PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // The listener is told before the fragment removes itself.
                m_ResultCallbacks.onPermissionResults(permissions, grantResults);
                FragmentTransaction tran = getFragmentManager().beginTransaction();
                tran.remove(this);
                tran.commit();
                break;
            default:
                break;
        }
    }
}
