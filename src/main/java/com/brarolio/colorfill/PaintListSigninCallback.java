/*
 * Turns the result of a sign-in check into an action on the owning list fragment: either an
 * immediate refresh, or a prompt followed by the sign-in screen.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Handles sign-in results for checkSignin. 0 refreshes, 987654 opens sign-in and leaves a refresh
 * pending, and every other reason is ignored.
 */
class PaintListSigninCallback implements SigninHelper.OnSigninFailListener {
	final PaintListFragment owner;

	PaintListSigninCallback(PaintListFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onSigninFailed(int reason) {
		if (reason == 0) {
			owner.refresh();
		} else if (reason == SigninHelper.SIGNIN_REQUIRED_CODE) {
			ToastUtil.showToastResId(R.string.need_signin);
			// Set before the sign-in screen starts, so the pending flag is already in place when
			// the fragment comes back into view.
			owner.setRefreshPending();
			owner.startActivity(new Intent(owner.getActivity(),
					SigninActivity.class));
		}
	}
}
