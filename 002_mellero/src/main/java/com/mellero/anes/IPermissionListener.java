package com.mellero.anes;

/**
 * Receives the outcome of permission requests: grantResults[i] is the PackageManager result for
 * perms[i].
 */
public interface IPermissionListener {
    void onPermissionResults(String[] perms, int[] grantResults);
}
