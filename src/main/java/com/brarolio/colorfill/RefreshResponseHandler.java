/*
 * Appends a further page of users to a FollowListFragment. It ends the footer's loading state when
 * the view exists, then on success adds the returned users to the current items, stores hasMore,
 * and refreshes the adapter and refresh state.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.SearchUserResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class RefreshResponseHandler implements Request.Callback {
    final FollowListFragment controller;

    RefreshResponseHandler(FollowListFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Response response) {
        if (controller.isViewCreated()) {
            controller.footerController.onLoadComplete();
        }
        SearchUserResponse resp = (SearchUserResponse) response;
        if (resp.errorCode == 0) {
            controller.items.addAll(resp.users);
            controller.hasMore = resp.hasMore;
            if (controller.isViewCreated()) {
                controller.adapter.notifyDataSetChanged();
                controller.updateRefreshState();
            }
        } else {
            // On error the items are left unchanged and only the message is shown.
            ToastUtil.showToast(resp.errorMessage);
        }
    }
}
