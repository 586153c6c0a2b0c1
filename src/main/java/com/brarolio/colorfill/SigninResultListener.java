/*
 * Acts on the outcome of a sign-in check for an intent. Code 0 lets MainActivity handle the intent
 * at once, -1 shows a network error toast, and the sign-in-required code opens SigninActivity and
 * keeps the intent.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class SigninResultListener implements SigninHelper.OnSigninFailListener {
    final MainActivity activity;
    final Intent intent;

    SigninResultListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSigninFailed(int reason) {
        if (reason == 0) {
            activity.handleIntent(intent);
        } else if (reason == -1) {
            ToastUtil.showToast("Network error");
        } else if (reason == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            Intent activityIntent = new Intent(activity, SigninActivity.class);
            activity.startActivityForResult(activityIntent, 1006);
            // The intent is stored in pendingIntent while SigninActivity runs under request code
            // 1006; any other reason code does nothing.
            activity.pendingIntent = intent;
        }
    }
}
