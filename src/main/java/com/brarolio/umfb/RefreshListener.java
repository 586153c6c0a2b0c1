/*
 * Forwards each pull-to-refresh gesture to the activity's loadReplies; the spinner is stopped
 * later by FeedbackHandler.
 */
package com.brarolio.umfb;

/**
 * A pull on the reply list syncs the conversation.
 */
class RefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final FeedbackActivity activity;

    RefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadReplies();
    }
}
