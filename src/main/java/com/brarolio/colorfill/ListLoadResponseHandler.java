/*
 * Handles a full reload of a FollowListFragment's user list. It dismisses the loading dialog, ends
 * pull-to-refresh when the view exists, and on success replaces items with a new CommentList of
 * the returned users and records hasMore.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.SearchUserResponse;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ListLoadResponseHandler implements Request.Callback {
    final FollowListFragment controller;

    ListLoadResponseHandler(FollowListFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        if (controller.isViewCreated()) {
            controller.refreshView.finishRefresh();
        }
        SearchUserResponse resp = (SearchUserResponse) response;
        if (resp.errorCode == 0) {
            // Replacing the list drops earlier pages; the adapter is updated only once the view
            // exists.
            controller.items = new CommentList<>();
            controller.items.addAll(resp.users);
            controller.hasMore = resp.hasMore;
            if (controller.isViewCreated()) {
                controller.updateAdapter();
            }
        } else {
            // On failure the old items stay and a refresh is marked pending.
            ToastUtil.showToast(resp.errorMessage);
            controller.setRefreshPending();
        }
    }
}
