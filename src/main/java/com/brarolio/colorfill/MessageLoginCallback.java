/*
 * Handles the sign-in outcome for the profile page's message button, reaching the fragment through
 * the click listener that created it.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class MessageLoginCallback implements SigninHelper.OnSigninFailListener {
    final MessageClickListener clickListener;

    MessageLoginCallback(MessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSigninFailed(int code) {
        // A code of zero reloads the unread message count, the sign-in-required code opens the
        // sign-in screen, and any other code shows a network error toast.
        if (code == 0) {
            clickListener.userFragment.loadMessageCount();
        } else if (code == SigninHelper.SIGNIN_REQUIRED_CODE) {
            // the user is not signed in
            clickListener.userFragment.startActivity(
                    new Intent(clickListener.userFragment.getActivity(), SigninActivity.class));
        } else {
            ToastUtil.showToastResId(R.string.error_network);
        }
    }
}
