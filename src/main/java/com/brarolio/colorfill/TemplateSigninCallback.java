/*
 * Reacts to a failed sign-in check on the template screen by showing a prompt and opening the
 * sign-in screen.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class TemplateSigninCallback implements SigninHelper.OnSigninFailListener {
    final TemplateActivity activity;

    TemplateSigninCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSigninFailed(int reason) {
        // the user is not signed in
        if (reason == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            Intent loginIntent = new Intent(activity, SigninActivity.class);
            activity.startActivity(loginIntent);
        }
    }
}
