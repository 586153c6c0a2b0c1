/*
 * Handles a load-more page reply for ShopListFragment. The footer's loading state ends whatever
 * the result, as long as the view exists. A good reply appends its templates to the existing list
 * and updates hasMore and the footer switch; a failed one only shows the error message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.api.TlListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class ShopListLoadCallback implements Request.Callback {
    final ShopListFragment shopFragment;

    ShopListLoadCallback(ShopListFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onResponse(Response response) {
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
