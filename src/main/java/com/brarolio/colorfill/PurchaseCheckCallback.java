/*
 * Handles the server's answer to BuyTemplateRequest for one template in the shop list. On success
 * with status 0 it marks the template purchased, refreshes the list and goes on to download it
 * through ShopListFragment.purchaseTemplate, which keeps the loading dialog open. Otherwise the
 * dialog opened by checkAndPurchase is closed and the server's reason or error message is shown.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.api.BuyTemplateResponse;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PurchaseCheckCallback implements Request.Callback {
    final TemplateInfo template;
    final ShopListFragment shopFragment;

    PurchaseCheckCallback(ShopListFragment shopFragment, TemplateInfo template) {
        this.shopFragment = shopFragment;
        this.template = template;
    }

    @Override
    public void onResponse(Response response) {
        BuyTemplateResponse resp = (BuyTemplateResponse) response;
        if (resp.errorCode == 0) {
            if (resp.status == 0) {
                // change status, update ui..
                template.status = TemplateInfo.TemplateStatus.PURCHASED;
                shopFragment.adapter.notifyDataSetChanged();
                // download it..
                shopFragment.purchaseTemplate(template);
            } else {
                // show the reason..
                LoadingDialog.dismiss();
                ToastUtil.showToast(resp.reason);
            }
        } else {
            LoadingDialog.dismiss();
            ToastUtil.showToast(resp.errorMessage);
        }
    }
}
