/*
 * Function object bound to one action name; each call forwards that name, the calling context and
 * its arguments to the shared extension context.
 */
package com.mellero.apps.airadmob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AirAdmobFunc implements FREFunction {
    private String action;

    public AirAdmobFunc(String action) {
        super();
        this.action = action;
    }

    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {
        return AirAdmobExtension.context.doCommand(action, freContext, args);
    }
}
