/*
 * Turns a finished purchase into the activity's result. It clears the purchasing flag first, then
 * calls finishWithResult with true or false.
 */
package com.brarolio.colorfill;

import com.brarolio.billing.util.BillingClient;
import com.brarolio.billing.util.BillingResult;
import com.brarolio.billing.util.Purchase;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.ToastUtil;

class PayPurchaseListener implements BillingClient.OnPurchaseFinishedListener {
    final PayActivity activity;
    final TemplateInfo product;

    PayPurchaseListener(PayActivity activity, TemplateInfo product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        activity.purchasing = false;
        if (result.isFailure()) {
            // A failure with response code 7 is still reported as true, and any other failure as
            // false; the failure message is shown as a toast in both cases.
            if (result.getResponse() == 7) {
                activity.finishWithResult(true);
            } else {
                activity.finishWithResult(false);
            }
            ToastUtil.showToast(result.getMessage());
        } else {
            // A successful purchase counts only if its SKU matches the one built from the
            // product's tid. For tid "12", the expected SKU is "com.brarolio.fillcolor.12".
            if (info.getSku().equals("com.brarolio.fillcolor." + product.tid)) {
                activity.finishWithResult(true);
            } else {
                activity.finishWithResult(false);
            }
        }
    }
}
