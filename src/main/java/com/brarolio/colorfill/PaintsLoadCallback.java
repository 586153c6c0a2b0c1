/*
 * Receives the first page of a user's works or designs, requested by UserInfoCallback, and stores
 * it in the profile fragment. It ends the pull-to-refresh and closes the loading dialog before it
 * checks the result. On success it replaces the current tab's list, stores hasMore and redraws the
 * gallery; on error it shows the server message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PaintsLoadCallback implements Request.Callback {
    final UserInfoCallback parent;

    PaintsLoadCallback(UserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Response result) {
        UserWorksResponse response = (UserWorksResponse) result;
        // Views are touched only while the fragment's view exists, but the lists are still stored,
        // so a later onCreateView can bind them without a new request.
        if (parent.fragment.isViewCreated()) {
            parent.fragment.refreshView.finishRefresh();
        }
        LoadingDialog.dismiss();

        if (response.errorCode == 0) {
            parent.fragment.hasMore = response.hasMore;

            // The list that gets replaced follows tabIndex when the response arrives, not the tab
            // that was shown when the request was sent.
            switch (parent.fragment.tabIndex) {
                case 0:
                    parent.fragment.worksList = new PaintList();
                    parent.fragment.worksList.addAll(response.worksList);
                    break;

                case 1:
                    parent.fragment.designsList = new PaintList();
                    parent.fragment.designsList.addAll(response.worksList);
                    break;
            }

            if (parent.fragment.isViewCreated()) {
                parent.fragment.setViewState(UserProfileFragment.ViewState.NORMAL);
                parent.fragment.bindGallery();
            }
        } else {
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
