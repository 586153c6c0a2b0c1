/*
 * Handles the follow request's answer by closing the loading dialog, flipping the user's followed
 * flag on errorCode 0 or showing the error message otherwise.
 */
package com.brarolio.colorfill.adapter;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.FollowResponse;
import com.brarolio.colorfill.data.FollowUser;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class FollowResultCallback implements Request.Callback {

	final FollowAdapter owner;
	final FollowUser user;
	/** 关注视图管理器 */
	final FollowAdapter.FollowViewHolder viewHolder;

	FollowResultCallback(FollowAdapter owner, FollowUser user,
			FollowAdapter.FollowViewHolder viewHolder) {
		this.owner = owner;
		this.user = user;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onResponse(Response response) {
		FollowResponse res = (FollowResponse) response;
		LoadingDialog.dismiss();
		if (res.errorCode == 0) {
			user.followed = !user.followed;
		} else {
			ToastUtil.showToast(res.errorMessage);
		}
		// Redraws from user.followed in both cases: if followed was false, the tap had already
		// shown unfollow; success makes followed true and keeps that, while failure leaves it
		// false and resets the button to follow.
		owner.updateFollowButton(viewHolder, user.followed);
	}
}
