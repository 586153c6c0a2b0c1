/*
 * Handles a first-page reload of the user's paintings. It closes the loading dialog, and on
 * success replaces fragment.paints with a new list of the returned works and rebuilds the adapter
 * when the view exists; an error only shows a toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PortfolioPaintLoadCallback implements Request.Callback {
    final PortfolioListFragment fragment;

    PortfolioPaintLoadCallback(PortfolioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        UserWorksResponse pResponse = (UserWorksResponse) response;
        LoadingDialog.dismiss();
        if (pResponse.errorCode == 0) {
            fragment.hasMore = pResponse.hasMore;
            fragment.paints = new PaintList();
            fragment.paints.addAll(pResponse.worksList);
            if (fragment.isViewCreated()) {
                // setupAdapter then chooses NORMAL or NO_WORK from the list size, so an empty
                // reply still ends in the empty state.
                fragment.setState(PortfolioListFragment.PortfolioState.NORMAL);
                fragment.setupAdapter();
            }
        } else {
            ToastUtil.showToast(pResponse.errorMessage);
        }
    }
}
