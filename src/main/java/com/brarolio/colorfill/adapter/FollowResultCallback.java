package com.brarolio.colorfill.adapter;

import com.hisrv.lib.a.f.b_2;
import com.hisrv.lib.a.g;
import com.brarolio.colorfill.api.FollowResponse;
import com.brarolio.colorfill.data.FollowUser;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class FollowResultCallback implements b_2 {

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
	public void a(g response) {
		// Assumes the response to a FollowRequest is always a FollowResponse.
		FollowResponse res = (FollowResponse) response;
		LoadingDialog.dismiss();
		// Code 0 means success, and only then is followed flipped. On failure the message is shown
		// and the button is reset to the unchanged state.
		if (res.code == 0) {
			user.followed = !user.followed;
		} else {
			ToastUtil.showToast(res.message);
		}
		owner.updateFollowButton(viewHolder, user.followed);
	}
}
