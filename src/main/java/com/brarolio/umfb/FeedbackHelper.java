/*
 * Holder for the listener type through which FeedbackChecker hands back its reply count.
 */
package com.brarolio.umfb;

/**
 * Feedback reply count reporting.
 */
public class FeedbackHelper {

    public interface ReplyCountListener {
        /** Replies that arrived since the feedback screen was last left. */
        void onReplyCount(int count);
    }
}
