/*
 * Handles the response to a fresh search by replacing the activity's results with the returned
 * users; the loading dialog and pull-to-refresh indicator end before the response is checked.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.SearchUserResponse;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class SearchRefreshCallback implements Request.Callback {
    final SearchActivity activity;

    SearchRefreshCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        if (activity.refreshView != null) {
            activity.refreshView.finishRefresh();
        }

        SearchUserResponse res = (SearchUserResponse) response;
        if (res.errorCode == 0) {
            if (res.status == 0) {
                // A new list replaces the old one so results from a previous query are dropped,
                // unlike the append done for later pages.
                activity.results = new CommentList<>();
                activity.results.addAll(res.users);
                activity.hasMore = res.hasMore;
                activity.refreshResults();
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }
}
