/*
 * Handles the result of a sign-in check by reason code: 0 continues to constrainImage, -1 shows a
 * network error toast, and SIGNIN_REQUIRED_CODE shows a prompt and opens the sign-in screen.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class PaintGuideLoginListener implements SigninHelper.OnSigninFailListener {
    final PaintGuideActivity activity;

    PaintGuideLoginListener(PaintGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSigninFailed(int signinPendingReason) {
        // Any code that matches none of these branches is ignored.
        if (signinPendingReason == 0) {
            activity.constrainImage();
        } else if (signinPendingReason == -1) {
            ToastUtil.showToast("Network error");
        } else if (signinPendingReason == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            Intent signinIntent = new Intent(activity, SigninActivity.class);
            // The sign-in result returns to the activity's onActivityResult with request code
            // 1007.
            activity.startActivityForResult(signinIntent, 1007);
        }
    }
}
