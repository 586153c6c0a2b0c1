/*
 * Applies one more page of collected works to a WorkListFragment by appending to its current list,
 * never replacing it.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class CollectionPageResponseHandler implements Request.Callback {
    final WorkListFragment fragment;

    CollectionPageResponseHandler(WorkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        // The footer's loading state ends whether or not the request succeeded, so a failed page
        // does not leave it loading.
        if (fragment.isViewCreated()) {
            fragment.footer.onLoadComplete();
        }
        WorksListResponse resp = (WorksListResponse) response;
        // Only errorCode 0 counts as success; any other code leaves works and hasMore unchanged
        // and just shows the message.
        if (resp.errorCode == 0) {
            fragment.works.addAll(resp.getWorks());
            fragment.hasMore = resp.hasMore();
            if (fragment.isViewCreated()) {
                fragment.updateFooter();
            }
        } else {
            ToastUtil.showToast(resp.errorMessage);
        }
    }
}
