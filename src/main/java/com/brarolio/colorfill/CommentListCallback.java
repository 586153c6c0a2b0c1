/*
 * Handles the comment list response by replacing, not appending to, the activity's comments with
 * the returned list and recording whether more exist; an error shows a toast and leaves the list
 * as it was.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.CommentsResponse;
import com.brarolio.colorfill.data.CommentItem;
import com.brarolio.colorfill.utils.ToastUtil;

import java.util.List;

class CommentListCallback implements Request.Callback {

    final PaintDetailActivity activity;


    CommentListCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // Stops the refresh indicator before anything else, so it ends on both success and error.
        activity.refreshView.finishRefresh();
        CommentsResponse res = (CommentsResponse)response;
        if (res.errorCode == 0) {
            List<CommentItem> data = res.comments;
            activity.comments.clear();
            activity.comments.addAll(data);
            activity.hasMoreComments = res.hasMore;
            activity.refreshComments();
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }
}
