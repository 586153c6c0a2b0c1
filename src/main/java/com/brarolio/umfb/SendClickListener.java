/*
 * Click handler of the feedback screen's send button.
 */
package com.brarolio.umfb;

import android.text.TextUtils;
import android.view.View;

/**
 * Adds the typed text, followed by the user tag, to the conversation and syncs it.
 */
class SendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    SendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.commentEdit.getText().toString().trim();
        // Blank or whitespace-only input is ignored and leaves the field as typed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        activity.commentEdit.setText("");
        // The user tag is appended only when set; a null tag adds nothing.
        activity.conversation.a(content + (activity.userTag == null ? "" : activity.userTag));
        // Redraws at once; loadReplies then starts the sync.
        activity.replyAdapter.notifyDataSetChanged();
        activity.loadReplies();
    }
}
