/*
 * Runs when billing setup finishes for a pending purchase. It records in the shared BillingManager
 * whether billing is usable, and only on success continues with purchaseViaGooglePlay for the
 * billing client and product captured at construction.
 */
package com.brarolio.colorfill;

import com.brarolio.billing.BillingManager;
import com.brarolio.billing.util.BillingClient;
import com.brarolio.billing.util.BillingResult;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.ToastUtil;

class PayPurchaseCheckListener implements BillingClient.OnSetupFinishedListener {
    final PayActivity activity;
    final BillingClient helper;
    final TemplateInfo product;

    PayPurchaseCheckListener(PayActivity activity,
                             BillingClient helper, TemplateInfo product) {
        this.activity = activity;
        this.helper = helper;
        this.product = product;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // On failure, the user sees a service-unavailable toast and no purchase starts; the
        // availability flag is updated in both branches.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            BillingManager.getInstance().setAvailable(false);
            ToastUtil.showToastResId(R.string.google_service_unavailable);
        } else {
            // Hooray, IAB is fully set up!
            BillingManager.getInstance().setAvailable(true);
            activity.purchaseViaGooglePlay(helper, product);
        }
    }
}
