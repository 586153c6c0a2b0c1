/*
 * Handles the reply to a follow toggle for UserProfileFragment. Success flips userInfo.locked and
 * moves userInfo.size by one in the same direction. The counts are redrawn whatever the outcome.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.FollowResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class FollowToggleCallback implements Request.Callback {

	final UserProfileFragment host;

	FollowToggleCallback(UserProfileFragment host) {
		this.host = host;
	}

	@Override
	public void onResponse(Response objResp) {
		final FollowResponse response = (FollowResponse) objResp;
		LoadingDialog.dismiss();
		if (response.errorCode == 0) {
			// Example: locked false with size 10 becomes locked true with size 11; the next
			// success brings it back to false and 10.
			host.userInfo.locked = !host.userInfo.locked;
			if (host.userInfo.locked) {
				++host.userInfo.size;
			} else {
				--host.userInfo.size;
			}
		} else {
			ToastUtil.showToast(response.errorMessage);
		}
		// Runs on failure too, where it redraws the unchanged values.
		host.refreshCounts();
	}

}
