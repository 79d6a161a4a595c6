/*
 * Native extension entry point: createContext returns a new BillingContext for any contextType,
 * and initialize and dispose do nothing.
 */
package com.mellero.android.billing;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BillingExtension implements FREExtension {
    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        return new BillingContext();
    }

    @Override
    public void dispose() {
    }
}
