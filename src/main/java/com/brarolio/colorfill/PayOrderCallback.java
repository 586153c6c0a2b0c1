/*
 * Handles the create-order reply. It closes the loading dialog, then passes the new order to
 * activity.createOrder when errorCode and status are both zero; otherwise it shows the server
 * reason or the transport error message as a toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.CreateOrderResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PayOrderCallback implements Request.Callback {
    final PayActivity activity;

    PayOrderCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        if (response.errorCode == 0) {
            // The cast to CreateOrderResponse happens only after errorCode is confirmed to be
            // zero.
            CreateOrderResponse res = (CreateOrderResponse) response;
            if (res.status == 0) {
                activity.createOrder(res.order);
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            LoadingDialog.dismiss();
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
