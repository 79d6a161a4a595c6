/*
 * Runs the permission extension through a HostRunner. The extra constructor argument names the
 * permissions granted when the dialog asks. checkPermission answers -1 for denied and 0 for
 * granted. requestPermission sends one Result event per name, formatted as name|result.
 */
package com.mellero.anes;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Build;

import com.adobe.air.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirReqPermissionExtensionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    @Test
    public void grantedPermissionsAnswerAtOnceAndTheRestAfterTheDialog() throws Exception {
        HostRunner host = new HostRunner("com.mellero.anes.AirReqPermissionExtension", CAMERA);
        // CAMERA is not held before any request, so the answer is -1, the PackageManager denied
        // value.
        assertEquals(-1, host.call("checkPermission", CAMERA).getAsInt());
        host.call("requestPermission", (Object) new String[]{CAMERA});
        assertEquals(List.of("Result " + CAMERA + "|0"), host.events);
        assertEquals(0, host.call("checkPermission", CAMERA).getAsInt());

        host.events.clear();
        // CAMERA is already held and RECORD_AUDIO is not in the granted set, so the results are 0
        // and -1, in the order requested.
        host.call("requestPermission", (Object) new String[]{CAMERA, RECORD_AUDIO});
        assertEquals(List.of("Result " + CAMERA + "|0", "Result " + RECORD_AUDIO + "|-1"), host.events);
    }

    @Test
    public void belowApi23EveryNameIsGrantedWithoutAsking() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22, below the level with runtime permissions, and restored in
        // finally so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            HostRunner host = new HostRunner("com.mellero.anes.AirReqPermissionExtension");
            // Below API 23 CAMERA counts as granted, even though this host grants nothing.
            assertEquals(0, host.call("checkPermission", CAMERA).getAsInt());
            host.call("requestPermission", (Object) new String[]{CAMERA});
            assertEquals(List.of("Result " + CAMERA + "|0"), host.events);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
