/*
 * Passes the AIR call and its arguments to the shared context as the startTimeEvent command.
 */
package com.mellero.anes.firebase;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StartTimeEventFunc implements FREFunction {

    // 计时事件开始
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return FirebaseExtension.context.doCommand("startTimeEvent", context, args);
    }
}
