/*
 * Forwards the AIR call and its arguments to the shared context as the logEvent command, so
 * createContext must have run first.
 */
package com.mellero.anes.firebase;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LogEventFuncs implements FREFunction {

    // 第一个参数为FREContext应用上下文。每个扩展都有一个与之对应的FREContext。
    // 第二个参数为从as传过来的FREObject数组。
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return FirebaseExtension.context.doCommand("logEvent", context, args);
    }
}
