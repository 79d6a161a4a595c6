/*
 * Runs the billing extension through a HostRunner, starting the billing service before each test,
 * and compares the events it sends with the expected lists. Only a SKU marked paid gets through
 * its purchase flow.
 */
package com.mellero.android.billing;

import static org.junit.Assert.assertEquals;

import com.adobe.air.HostRunner;
import com.android.billingclient.api.PaidPurchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingExtensionTest {
    private HostRunner host;

    @Before
    public void start() throws Exception {
        host = new HostRunner("com.mellero.android.billing.BillingExtension");
        host.call("startBillingService");
    }

    @Test
    public void productsAreListedAndAnUnpaidPurchaseGivesNothing() throws Exception {
        // The cast makes the array one argument instead of spreading it as varargs.
        host.call("loadPlayerInventory", (Object) new String[]{"gems_100", "gems_500"});
        host.call("purchaseItem", "gems_100");
        host.call("consume", "gems_100");
        host.call("log", "shop closed");
        host.run("pause");
        host.run("resume");
        assertEquals(List.of("AS Ready", "AS Purchase|", "AS List|gems_100|$0.99#gems_500|$0.99", "AS Purchase|"), host.events);
    }

    @Test
    public void aPaidPurchaseIsOwnedUntilConsumed() throws Exception {
        // Marking the SKU paid before the purchase lets its flow complete, so PurchaseItem|sword
        // is among the events.
        PaidPurchases.markPaid("sword");
        host.call("purchaseItem", "sword");
        host.call("loadPlayerInventory", (Object) new String[]{"sword"});
        host.call("consume", "sword");
        host.run("resume");
        assertEquals(List.of("AS Ready", "AS PurchaseItem|sword", "AS Purchase|sword", "AS List|sword|$0.99", "AS Purchase|"), host.events);
    }
}
