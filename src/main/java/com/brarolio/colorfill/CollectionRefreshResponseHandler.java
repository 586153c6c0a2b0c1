/*
 * Applies a full refresh of the collected-works list to a WorkListFragment. It dismisses the
 * loading dialog and ends pull-to-refresh when the view exists, and on success swaps in a new
 * PaintList holding only the returned works.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class CollectionRefreshResponseHandler implements Request.Callback {
    final WorkListFragment fragment;

    CollectionRefreshResponseHandler(WorkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        if (fragment.isViewCreated()) {
            fragment.refreshView.finishRefresh();
        }
        WorksListResponse resp = (WorksListResponse) response;
        if (resp.errorCode == 0) {
            // A fresh list drops every earlier page; when no view exists yet, onCreateView renders
            // the stored works later because works is now non-null.
            fragment.works = new PaintList();
            fragment.works.addAll(resp.getWorks());
            fragment.hasMore = resp.hasMore();
            if (fragment.isViewCreated()) {
                fragment.showList();
            }
        } else {
            ToastUtil.showToast(resp.errorMessage);
            // On failure the fragment shows its network-error panel and marks a refresh as
            // pending; the old works are kept.
            fragment.setViewState(WorkListFragment.ListViewState.NETWORK);
            fragment.setRefreshPending();
        }
    }
}
