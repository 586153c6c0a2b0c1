/*
 * Counts new feedback replies: it gets a conversation from com.umeng.fb.b_2, syncs it, and when
 * the first callback fires it subtracts the stored count from the size of the list
 * conversation.a() returns.
 */
package com.brarolio.umfb;

import android.content.Context;

import com.umeng.fb.e.k;

import java.util.List;

/**
 * Syncs the feedback conversation and reports how many replies arrived since FeedbackActivity
 * last saved the count ("feedback_count" in prefs "momi_feedback").
 */
public class FeedbackChecker {

    public void check(final Context context, final FeedbackHelper.ReplyCountListener listener) {
        final com.umeng.fb.e.a_2 conversation = new com.umeng.fb.b_2(context).b();
        conversation.a(new com.umeng.fb.e_2() {
            @Override
            public void a(List<k> devReplies) {
                // The count defaults to 0 when never saved, so every entry counts as new.
                int seen = context.getSharedPreferences("momi_feedback", Context.MODE_PRIVATE)
                        .getInt("feedback_count", 0);
                // Clamped at zero, so 12 saved and 10 present reports 0 rather than -2.
                listener.onReplyCount(Math.max(0, conversation.a().size() - seen));
            }

            @Override
            public void b(List<k> userReplies) {
            }
        });
    }
}
