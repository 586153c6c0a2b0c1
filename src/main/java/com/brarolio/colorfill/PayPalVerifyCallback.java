/*
 * Ends a PayPal payment from the server's verification response: it shows any failure text, then
 * finishes the pay activity as paid or unpaid.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.api.PayPalVerifyResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;
import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

/** The server's word on a PayPal confirmation: paid only when it verified the payment against the order. */
class PayPalVerifyCallback implements Request.Callback {
    final PayActivity activity;

    PayPalVerifyCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // Closes the dialog that PayActivity showed before it sent the verification.
        LoadingDialog.dismiss();
        PayPalVerifyResponse res = (PayPalVerifyResponse) response;
        // A request error shows errorMessage. A request that succeeded but carries a nonzero
        // status shows reason instead: errorCode 0 with status 1 toasts reason and finishes
        // unpaid.
        if (res.errorCode != 0) {
            ToastUtil.showToast(res.errorMessage);
        } else if (res.status != 0) {
            ToastUtil.showToast(res.reason);
        }
        activity.finishWithResult(res.errorCode == 0 && res.status == 0);
    }
}
