/*
 * Reacts to a failed sign-in check on the settings screen: only the sign-in-required code shows a
 * notice and opens the sign-in screen, and other codes are ignored.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class SettingsSigninCallback implements SigninHelper.OnSigninFailListener {
    final SettingsActivity activity;

    SettingsSigninCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSigninFailed(int code) {
        // code reported when the user has to sign in again
        if (code == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            activity.startActivity(new Intent(activity, SigninActivity.class));
        }
    }
}
