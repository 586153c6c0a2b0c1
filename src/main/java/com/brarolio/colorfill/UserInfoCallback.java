/*
 * Handles the profile request sent by UserProfileFragment.onRefresh and chains into the works
 * request. On success it stores the user info and, when userId is set, requests the current tab's
 * first page through PaintsLoadCallback, which later closes the loading dialog. On error it closes
 * the dialog, shows the message and switches to the network error view.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserInfoResponse;
import com.brarolio.colorfill.api.UserWorksRequest;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class UserInfoCallback implements Request.Callback {
    final UserProfileFragment fragment;

    UserInfoCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(Response result) {
        UserInfoResponse response = (UserInfoResponse) result;
        if (response.errorCode == 0) {
            fragment.userInfo = response.userInfo;
            if (fragment.userId == null) {
                LoadingDialog.dismiss();
            } else {
                // Tab 0 requests type 1 and tab 1 requests type 2.
                UserWorksRequest listRequest = new UserWorksRequest(fragment.userId,
                        fragment.tabIndex == 0 ? 1 : 2);
                listRequest.execute(new PaintsLoadCallback(this));
            }
        } else {
            LoadingDialog.dismiss();
            ToastUtil.showToast(response.errorMessage);
            fragment.setViewState(UserProfileFragment.ViewState.NETWORK);
        }
    }
}
