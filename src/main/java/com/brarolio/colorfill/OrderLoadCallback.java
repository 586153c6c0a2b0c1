package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.CreateOrderResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Handles the order response: passes the returned data to the activity on
 * success, otherwise shows the error to the user.
 * 
 */
class OrderLoadCallback implements Request.Callback {

    final OrderDetailActivity activity;

    OrderLoadCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        // The cast assumes the request was built to return a CreateOrderResponse; any other
        // response type throws here.
        CreateOrderResponse res = (CreateOrderResponse)response;
        // errorCode is checked first, and status only when it is 0; each level has its own message
        // field.
        if (res.errorCode == 0) {
            if (res.status == 0) {
                // The pay info is passed on only when both errorCode and status are 0.
                activity.openPayActivity(res.order);
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }

}
