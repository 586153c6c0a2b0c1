/*
 * Handles the reply for the next page of the collection list. It appends the returned works to
 * fragment.paints and updates hasMore, and touches the footer only when the fragment's view
 * exists.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class PortfolioDesignCallback implements Request.Callback {
    final PortfolioListFragment fragment;

    PortfolioDesignCallback(PortfolioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        // The footer's loading state is cleared before the response is checked, so loading also
        // ends on an error.
        if (fragment.isViewCreated()) {
            fragment.footerHelper.onLoadComplete();
        }

        WorksListResponse cResponse = (WorksListResponse) response;
        if (cResponse.errorCode == 0) {
            fragment.paints.addAll(cResponse.getWorks());
            fragment.hasMore = cResponse.hasMore();
            // If there is no view, paints and hasMore are still updated, and onCreateView applies
            // them through setupAdapter when the view is next created.
            if (fragment.isViewCreated()) {
                fragment.updateFooter();
            }
        } else {
            ToastUtil.showToast(cResponse.errorMessage);
        }
    }
}
