/*
 * Handles the reply to the user info request for UserInfoActivity. It closes the loading dialog,
 * then stores the returned profile and fills the screen from it, or shows the error message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserInfoResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class CurrentUserInfoCallback implements Request.Callback {

	final UserInfoActivity activity;

	CurrentUserInfoCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response objResp) {
		LoadingDialog.dismiss();
		UserInfoResponse response = (UserInfoResponse) objResp;
		if (response.errorCode == 0) {
			// Stored first because fillFromProfile reads activity.profile.
			activity.profile = response.userInfo;
			activity.fillFromProfile();
		} else {
			ToastUtil.showToast(response.errorMessage);
		}
	}

}
