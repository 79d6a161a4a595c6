/*
 * Wraps a Play Billing client for in-app SKUs. init builds the client with this object as the
 * purchases listener and starts the connection; every other method uses that client, so init must
 * run first. Detail queries go through withDetails, which passes on only a successful, non-null
 * result. Ownership comes from queryPurchases, filtered to the PURCHASED state. Results reach the
 * listener as strings joined with "#".
 */
package com.mellero.android.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * In-app purchases of consumable SKUs through the Play Billing Library. Every outcome goes to the
 * BillingListener; a purchase that is cancelled or fails is only logged.
 */
public class BillingImpl implements PurchasesUpdatedListener {
    private static final String TAG = "BillingImpl";

    private Activity activity;
    private BillingListener listener;
    private BillingClient client;

    public void init(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Pending purchases are enabled. A purchase in the pending state is skipped by
        // onPurchasesUpdated and ownedPurchases until it becomes PURCHASED.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // onReady is the only signal that setup succeeded. A failed setup reaches the log
                // but not the listener.
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    listener.onReady();
                } else {
                    Log.d(TAG, "setup failed " + result.getResponseCode());
                }
            }
        });
    }

    /**
     * Reports the SKUs the user owns. A pending purchase is not owned yet.
     */
    public void check() {
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : ownedPurchases()) {
            skus.add(purchase.getSku());
        }
        // With no owned SKUs the join gives an empty string; two SKUs a and b give "a#b".
        listener.onInventoryLoaded(TextUtils.join("#", skus));
    }

    public void query(List<String> skus) {
        withDetails(skus, details -> {
            List<String> entries = new ArrayList<>();
            for (SkuDetails detail : details) {
                // Each entry is sku|price, for example gems_100|$0.99. An empty details list gives
                // an empty string, and a failed query never calls onProductsListed.
                entries.add(detail.getSku() + "|" + detail.getPrice());
            }
            listener.onProductsListed(TextUtils.join("#", entries));
        });
    }

    public void purchase(String sku) {
        withDetails(Collections.singletonList(sku), details -> {
            // A SKU the store does not know comes back as an empty details list, so no flow is
            // launched.
            if (details.isEmpty()) {
                Log.d(TAG, "no product " + sku);
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build();
            // The outcome arrives later in onPurchasesUpdated, not here.
            client.launchBillingFlow(activity, params);
        });
    }

    public void consume(String sku) {
        // Only the first owned purchase with this SKU is consumed. The consume result is only
        // logged, so the listener hears nothing.
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.getSku().equals(sku)) {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                client.consumeAsync(params, (result, token) -> Log.d(TAG, "consume " + sku + " " + result.getResponseCode()));
                return;
            }
        }
        Log.d(TAG, "not owned " + sku);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, stops here with a log line.
        if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
            Log.d(TAG, "purchase ended " + result.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped; this method neither acknowledges nor consumes
            // anything.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                listener.onPurchased(purchase.getSku());
            }
        }
    }

    private List<Purchase> ownedPurchases() {
        List<Purchase> owned = new ArrayList<>();
        // queryPurchases answers synchronously, so check and consume finish on the calling thread.
        Purchase.PurchasesResult result = client.queryPurchases(SkuType.INAPP);
        // A failed query gives an empty list, which check reports as no SKUs and consume as not
        // owned.
        if (result.getResponseCode() == BillingResponseCode.OK && result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    owned.add(purchase);
                }
            }
        }
        return owned;
    }

    private void withDetails(List<String> skus, Consumer<List<SkuDetails>> then) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(SkuType.INAPP).build();
        // The callback runs later. On failure then is never called, so the caller gets no answer
        // at all.
        client.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() == BillingResponseCode.OK && details != null) {
                then.accept(details);
            } else {
                Log.d(TAG, "query failed " + result.getResponseCode());
            }
        });
    }
}
