/*
 * Appends the next page of the signed-in user's works to a WorkListFragment, ending the footer's
 * loading state first whether the request succeeded or not.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class MinePageResponseHandler implements Request.Callback {
    final WorkListFragment fragment;

    MinePageResponseHandler(WorkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        if (fragment.isViewCreated()) {
            fragment.footer.onLoadComplete();
        }
        UserWorksResponse resp = (UserWorksResponse) response;
        if (resp.errorCode == 0) {
            fragment.works.addAll(resp.worksList);
            fragment.hasMore = resp.hasMore;
            if (fragment.isViewCreated()) {
                // The adapter and the footer are refreshed only when the view exists; the footer
                // enables or disables load-more from the new hasMore.
                fragment.adapter.notifyDataSetChanged();
                fragment.updateFooter();
            }
        } else {
            // On error the list and hasMore are left unchanged.
            ToastUtil.showToast(resp.errorMessage);
        }
    }
}
