/*
 * Handles a first-page reply for ShopListFragment. The loading dialog and the pull-to-refresh
 * spinner are closed in every case. Success replaces templates with the new list and rebinds the
 * adapter if the view exists, otherwise onCreateView binds it later. Failure shows the message and
 * flags the refresh as pending again.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.api.TlListResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ShopRefreshCallback implements Request.Callback {
    final ShopListFragment shopFragment;

    ShopRefreshCallback(ShopListFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        shopFragment.refreshView.finishRefresh();
        TlListResponse resp = (TlListResponse) response;
        if (resp.errorCode == 0) {
            shopFragment.templates = resp.templates;
            shopFragment.hasMore = resp.hasMore;
            if (shopFragment.isViewCreated()) {
                shopFragment.bindAdapter();
            }
        }
        else {
            ToastUtil.showToast(resp.errorMessage);
            shopFragment.setRefreshPending();
        }
    }
}
