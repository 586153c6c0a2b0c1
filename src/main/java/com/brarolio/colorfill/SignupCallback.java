/*
 * Completes a sign-up started from UserInfoActivity once the server replies. On success it stores
 * in Prefs the value AndroidUtils.sha1Pair derives from the account and AppInfo's salt secret,
 * plus the user type. It keeps the raw account and password only when the activity's mode is 1. It
 * then sets the uid in AppInfo and as the push alias, closes the activity with a result,
 * broadcasts a login-status change and records the sign-in platform.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.RegisterResponse;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.colorfill.utils.ToastUtil;

class SignupCallback implements Request.Callback {

	final UserInfoActivity activity;
	final String account;
	final String password;

	SignupCallback(UserInfoActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onResponse(Response objResp) {
		LoadingDialog.dismiss();
		// The cast to RegisterResponse is made only after errorCode is zero, so failed replies are
		// read through the base Response type.
		if (objResp.errorCode == 0) {
			RegisterResponse response = (RegisterResponse) objResp;
			if (response.status == 0) {
				Prefs.putString(activity, "open_uid", AndroidUtils.sha1Pair(
						account, AppInfo.getSaltSecret()));
				Prefs.putInt(activity, "open_type", activity.userType);

				if (activity.mode == 1) {
					Prefs.putString(activity, "momi_uid", account);
					Prefs.putString(activity, "momi_psd", password);
				}
				AppInfo.setUid(response.uid);
				PushTagHelper.setPushAlias(
						activity.getApplicationContext(), response.uid);
				ToastUtil.showToastResId(R.string.signup_ok);
				activity.finishWithResult();
				final Intent i = new Intent();
				i.setAction("com.brarolio.action.login_status_changed");
				activity.sendBroadcast(i);
				AnalyticsEvents.onSignInPlatform(activity,
						activity.userType);

			} else {
				ToastUtil.showToast(response.reason);
			}

		} else {
			ToastUtil.showToast(objResp.errorMessage);
		}
	}

}
