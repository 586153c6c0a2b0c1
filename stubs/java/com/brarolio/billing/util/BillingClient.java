// Stands in for the maker's Google Play billing client: setup succeeds, but nothing is ever paid
// here, so a purchase ends "cancelled" (response 1) unless a test itself set that purchase.
package com.brarolio.billing.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {
    private static final Set<String> testPurchases = new HashSet<String>();

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public BillingClient(Context context) {
    }

    /** For tests only: the next purchase of this SKU succeeds. */
    public static synchronized void setTestPurchase(String sku) {
        testPurchases.add(sku);
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onSetupFinished(new BillingResult(0, "Setup successful."));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnPurchaseFinishedListener listener) {
        final boolean paid;
        synchronized (BillingClient.class) {
            paid = testPurchases.remove(sku);
        }
        post(new Runnable() {
            public void run() {
                if (paid) {
                    listener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(sku));
                } else {
                    listener.onPurchaseFinished(new BillingResult(1, "Purchase not completed"), null);
                }
            }
        });
    }

    public void release() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
