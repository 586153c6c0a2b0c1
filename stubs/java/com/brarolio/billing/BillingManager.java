// Stands in for the maker's billing lib: holds the app's billing client and whether Google Play
// billing answered its setup.
package com.brarolio.billing;

import android.app.Activity;

import com.brarolio.billing.util.BillingClient;

public class BillingManager {
    private static final BillingManager instance = new BillingManager();
    private BillingClient client;
    private boolean available;
    private boolean foreground;

    public static BillingManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        client = new BillingClient(activity);
        foreground = true;
    }

    public BillingClient getClient() {
        return client;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
