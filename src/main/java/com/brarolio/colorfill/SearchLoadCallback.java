/*
 * Handles the response to a next-page search request by appending the returned users to the
 * activity's current results and refreshing the list.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.SearchUserResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class SearchLoadCallback implements Request.Callback {
    final SearchActivity activity;

    SearchLoadCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // The footer's loading state ends first, whether the request succeeded or not.
        if (activity.footer != null) {
            activity.footer.onLoadComplete();
        }

        SearchUserResponse res = (SearchUserResponse) response;
        if (res.errorCode == 0) {
            if (res.status == 0) {
                // Appends rather than replaces, so earlier pages stay in the list; hasMore then
                // drives updateFooter.
                activity.results.addAll(res.users);
                activity.hasMore = res.hasMore;
                activity.adapter.notifyDataSetChanged();
                activity.updateFooter();
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }
}
