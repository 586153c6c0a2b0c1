/*
 * Sync callback of the feedback screen. Only the second callback acts: it posts message 0 to the
 * activity's handler, so the redraw runs on that handler's thread.
 */
package com.brarolio.umfb;

import com.umeng.fb.e.k;
import com.umeng.fb.e_2;

import java.util.List;

/**
 * Sync result of the feedback screen: the list is redrawn once the sent replies are reported.
 */
class ReplyLoadCallback implements e_2 {
    final FeedbackActivity activity;

    ReplyLoadCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<k> devReplies) {
    }

    @Override
    public void b(List<k> userReplies) {
        activity.handler.sendEmptyMessage(0);
    }
}
