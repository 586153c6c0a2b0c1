/*
 * Applies a full refresh of the user's own works to a WorkListFragment. It ends pull-to-refresh
 * when the view exists and dismisses the loading dialog, then on success stores hasMore and swaps
 * in a new PaintList of the returned works.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class MineRefreshResponseHandler implements Request.Callback {
    final WorkListFragment fragment;

    MineRefreshResponseHandler(WorkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        UserWorksResponse resp = (UserWorksResponse) response;
        if (fragment.isViewCreated()) {
            fragment.refreshView.finishRefresh();
        }
        LoadingDialog.dismiss();
        if (resp.errorCode == 0) {
            fragment.hasMore = resp.hasMore;
            fragment.works = new PaintList();
            fragment.works.addAll(resp.worksList);
            if (fragment.isViewCreated()) {
                // The normal state is set first; showList may then switch to the empty panel when
                // no works came back.
                fragment.setViewState(WorkListFragment.ListViewState.NORMAL);
                fragment.showList();
            }
        } else {
            // An error only shows a toast; the previous list and view state stay as they were.
            ToastUtil.showToast(resp.errorMessage);
        }
    }
}
