/*
 * Reacts to a failed sign-in check from SigninHelper: only the sign-in-required status shows a
 * toast and opens SigninActivity, and every other status is ignored.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class CreateOutlineSigninCallback implements SigninHelper.OnSigninFailListener {
    final CreateOutlineActivity activity;

    CreateOutlineSigninCallback(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSigninFailed(int status) {
        if (status == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            Intent intent = new Intent(activity, SigninActivity.class);
            // The activity is not finished, so it stays beneath the sign-in screen.
            activity.startActivity(intent);
        }
    }
}
