/*
 * Handles a first-page reload of the collection list. On success it replaces fragment.paints with
 * a new list of the returned works and rebuilds the adapter if the view exists; on failure it
 * shows the network error panel and marks a refresh as pending.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PortfolioDesignLoadCallback implements Request.Callback {
    final PortfolioListFragment fragment;

    PortfolioDesignLoadCallback(PortfolioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();

        WorksListResponse cResponse = (WorksListResponse) response;
        if (cResponse.errorCode == 0) {
            // Because a new list is made rather than the old one being cleared, the previous
            // adapter keeps the old list until setupAdapter creates a new adapter.
            fragment.paints = new PaintList();
            fragment.paints.addAll(cResponse.getWorks());
            fragment.hasMore = cResponse.hasMore();
            if (fragment.isViewCreated()) {
                fragment.setupAdapter();
            }
        } else {
            ToastUtil.showToast(cResponse.errorMessage);
            fragment.setState(PortfolioListFragment.PortfolioState.NETWORK);
            fragment.setRefreshPending();
        }
    }
}
