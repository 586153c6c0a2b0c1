/*
 * Handles the reply for the next page of the user's paintings. It appends the returned works to
 * fragment.paints and updates hasMore; when the view exists, it also refreshes the adapter and the
 * footer.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class PortfolioPaintCallback implements Request.Callback {
    final PortfolioListFragment fragment;

    PortfolioPaintCallback(PortfolioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        // Load-more ends before the response is checked, so the footer leaves its loading state
        // after an error too.
        if (fragment.isViewCreated()) {
            fragment.footerHelper.onLoadComplete();
        }

        UserWorksResponse pResponse = (UserWorksResponse) response;
        if (pResponse.errorCode == 0) {
            fragment.paints.addAll(pResponse.worksList);
            fragment.hasMore = pResponse.hasMore;
            if (fragment.isViewCreated()) {
                fragment.adapter.notifyDataSetChanged();
                fragment.updateFooter();
            }
        } else {
            ToastUtil.showToast(pResponse.errorMessage);
        }
    }
}
