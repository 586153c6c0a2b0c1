package com.brarolio.colorfill;

import com.hisrv.lib.net.HttpResponse;
import com.hisrv.lib.net.HttpTask;
import com.brarolio.colorfill.api.TlListResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ShopRefreshCallback implements HttpTask.OnResponseListener {
    final ShopListFragment shopFragment;

    ShopRefreshCallback(ShopListFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        LoadingDialog.dismiss();
        shopFragment.refreshView.stopRefreshing();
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
