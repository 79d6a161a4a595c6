/*
 * Native extension entry point for permissions: createContext returns a new
 * AirReqPermissionContext for any contextType, and initialize and dispose do nothing.
 */
package com.mellero.anes;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirReqPermissionExtension implements FREExtension {
    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        return new AirReqPermissionContext();
    }

    @Override
    public void dispose() {
    }
}
