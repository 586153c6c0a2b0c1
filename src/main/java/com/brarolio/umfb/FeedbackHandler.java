/*
 * Main-thread end of a feedback sync: any message, whatever its what value, redraws the reply list
 * and stops the refresh spinner.
 */
package com.brarolio.umfb;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the conversation again once a sync has finished.
 */
class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.replyAdapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
