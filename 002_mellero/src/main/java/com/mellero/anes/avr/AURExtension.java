/*
 * Native extension entry point: createContext returns a new AURContext for any contextType, and
 * initialize and dispose do nothing.
 */
package com.mellero.anes.avr;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AURExtension implements FREExtension {
    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        return new AURContext();
    }

    @Override
    public void dispose() {
    }
}
