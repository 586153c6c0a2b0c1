/*
 * Handles the reply to a user info change for UserInfoActivity. It closes the loading dialog, then
 * either finishes with a result or shows the server's reason or error message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.BaseResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ModifyUserInfoCallback implements Request.Callback {
	final UserInfoActivity activity;

	ModifyUserInfoCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response objResp) {
		LoadingDialog.dismiss();
		// errorCode is read from the base Response, so the cast to BaseResponse happens only after
		// the transport succeeded.
		if (objResp.errorCode == 0) {
			BaseResponse response = (BaseResponse) objResp;
			if (response.status == 0) {
				// Only status 0 finishes the screen; any other status keeps it open with the
				// reason shown.
				activity.finishWithResult();
			} else {
				ToastUtil.showToast(response.reason);
			}
		} else {
			ToastUtil.showToast(objResp.errorMessage);
		}
	}
}
