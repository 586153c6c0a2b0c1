/*
 * Checks the account validation response for MomiSignActivity. When it passes, it opens the
 * user-info step with the email and password captured at construction.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.ValidateSpecifyInfoResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class SignInResultHandler implements Request.Callback {

	final MomiSignActivity activity;
	final String email, password;
	
	SignInResultHandler(MomiSignActivity activity, String email, String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}
	
	@Override
	public void onResponse(Response response) {
		LoadingDialog.dismiss();
		
		// There are two levels of failure: errorCode for the request itself, and status inside a
		// successful reply. Each shows its own message.
		if (response.errorCode == 0) {
			// The cast runs only once errorCode is 0.
			ValidateSpecifyInfoResponse r = (ValidateSpecifyInfoResponse) response;
			if (r.status == 0) {
				activity.openUserInfo(email, password);
			} else {
				ToastUtil.showToast(r.reason);
			}
		} else {
			ToastUtil.showToast(response.errorMessage);
		}
	}

}
