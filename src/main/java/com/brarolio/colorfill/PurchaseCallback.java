/*
 * Handles the reply to a template purchase for TemplateActivity. If both errorCode and status are
 * zero, the template is marked purchased and markPurchased is called. A nonzero status shows the
 * server's reason, and a nonzero errorCode shows the error message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.BuyTemplateResponse;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PurchaseCallback implements Request.Callback {
    final TemplateActivity activity;

    PurchaseCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response result) {
        BuyTemplateResponse response = (BuyTemplateResponse) result;
        if (response.errorCode == 0) {
            // The success path leaves the loading dialog open, while both failure paths close it
            // before the toast.
            if (response.status == 0) {
                activity.template.status = TemplateInfo.TemplateStatus.PURCHASED;
                activity.markPurchased();
            } else {
                LoadingDialog.dismiss();
                ToastUtil.showToast(response.reason);
            }
        } else {
            LoadingDialog.dismiss();
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
