/*
 * Native extension entry point that creates the context and publishes it through a static field
 * for function objects, then disposes it on shutdown.
 */
package com.mellero.apps.airadmob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirAdmobExtension implements FREExtension {
    public static AirAdmobContext context;

    @Override
    public void dispose() {
        context.dispose();
        context = null;
    }

    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String contextType) {
        // Each call replaces the shared static context.
        context = new AirAdmobContext();
        return context;
    }

}
