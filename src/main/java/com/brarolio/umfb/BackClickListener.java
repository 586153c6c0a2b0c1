/*
 * Click handler that closes the feedback screen it was created for by finishing that activity.
 */
package com.brarolio.umfb;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    BackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
