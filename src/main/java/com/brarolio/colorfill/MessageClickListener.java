/*
 * Opens the message screen from the profile page only once sign-in succeeds, and passes the
 * sign-in outcome to MessageLoginCallback.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.view.View;

class MessageClickListener implements View.OnClickListener {
    final UserProfileFragment userFragment;

    MessageClickListener(UserProfileFragment userFragment) {
        this.userFragment = userFragment;
    }

    @Override
    public void onClick(View v) {
        SigninHelper signinHelper = new SigninHelper();
        // When signinIfNeeded returns false, nothing is started here.
        if (signinHelper.signinIfNeeded(userFragment.getActivity(), new MessageLoginCallback(this))) {
            userFragment.startActivity(new Intent(userFragment.getActivity(), MessageActivity.class));
        }
    }
}
