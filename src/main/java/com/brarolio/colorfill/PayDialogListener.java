/*
 * Handles the pay-channel dialog's choices for the single order captured at construction, and
 * picks the flow by checking activity.paypalServiceStarted.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.data.OrderInfo;

class PayDialogListener implements PayChannelDialog.OnPayChannelListener {
    final PayActivity activity;
    final OrderInfo order;

    PayDialogListener(PayActivity activity, OrderInfo order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onPay(String text) {
        // If the PayPal service has started, paying opens its checkout for this order; otherwise
        // the order and the dialog's text go to submitPaymentInfo.
        if (activity.paypalServiceStarted) {
            activity.startPayPalCheckout(order);
        } else {
            activity.submitPaymentInfo(order, text);
        }
    }

    @Override
    public void onCancel() {
        // Cancel returns to the name editor in the PayPal flow and closes the activity in the
        // other flow.
        if (activity.paypalServiceStarted) {
            activity.showNameEdit();
        } else {
            activity.finish();
        }
    }
}
