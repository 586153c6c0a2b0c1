/*
 * Passes the reply count from FeedbackHelper on to AppInfo as a yes/no feedback-reply flag.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.umfb.FeedbackHelper;

/**
 * Stores only whether any reply exists; a count of zero or less clears the flag.
 */
class FeedbackReplyCountListener implements FeedbackHelper.ReplyCountListener {
    final MainActivity activity;

    FeedbackReplyCountListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplyCount(int count) {
        // Example: a count of 2 sets true; 0 or -1 sets false.
        if (count > 0) {
            AppInfo.setFeedbackReply(true);
        } else {
            AppInfo.setFeedbackReply(false);
        }
    }
}
