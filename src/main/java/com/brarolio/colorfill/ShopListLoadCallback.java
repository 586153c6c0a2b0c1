package com.brarolio.colorfill;

import com.hisrv.lib.net.HttpResponse;
import com.hisrv.lib.net.HttpTask;
import com.brarolio.colorfill.api.TlListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class ShopListLoadCallback implements HttpTask.OnResponseListener {
    final ShopListFragment shopFragment;

    ShopListLoadCallback(ShopListFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        TlListResponse resp = (TlListResponse) response;
        if (shopFragment.isViewCreated()) {
            shopFragment.footer.onLoadComplete();
        }
        if (resp.errorCode == 0) {
            shopFragment.hasMore = resp.hasMore;
            shopFragment.templates.addAll(resp.templates);
            shopFragment.adapter.notifyDataSetChanged();
            shopFragment.updateFooter();
        } else {
            ToastUtil.showToast(resp.errorMessage);
        }
    }
}
