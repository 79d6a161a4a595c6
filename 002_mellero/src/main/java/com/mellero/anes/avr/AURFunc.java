/*
 * One named extension function. Each call passes its name, the context and the arguments to
 * doCommand on the context, which must be an AURContext.
 */
package com.mellero.anes.avr;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AURFunc implements FREFunction {
    private final String name;

    public AURFunc(String name) {
        this.name = name;
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return ((AURContext) context).doCommand(name, context, args);
    }
}
