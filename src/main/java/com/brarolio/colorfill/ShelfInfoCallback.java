/*
 * Receives the product list for the shelf screen, stores it on the activity and asks it to show
 * the list; the loading dialog is dismissed first on success and failure alike.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.ProductListResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ShelfInfoCallback implements Request.Callback {
    final ShelfActivity activity;

    ShelfInfoCallback(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();

        // The cast happens only on success, so failures are read through the base Response fields.
        if (response.errorCode == 0) {
            ProductListResponse res = (ProductListResponse) response;
            activity.products = res.products;
            activity.showProductList();
        } else {
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
