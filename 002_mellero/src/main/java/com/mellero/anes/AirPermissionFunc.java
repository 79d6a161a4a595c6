/*
 * One named extension function. Each call passes its name, the context and the arguments to
 * doCommand on the context, which must be an AirReqPermissionContext.
 */
package com.mellero.anes;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AirPermissionFunc implements FREFunction {
    private final String name;

    public AirPermissionFunc(String name) {
        this.name = name;
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return ((AirReqPermissionContext) context).doCommand(name, context, args);
    }
}
