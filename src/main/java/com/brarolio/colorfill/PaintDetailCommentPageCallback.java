/*
 * Handles one more page of comments for PaintDetailActivity, adding it to the list shown.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.CommentsResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class PaintDetailCommentPageCallback implements Request.Callback {

    final PaintDetailActivity activity;


    PaintDetailCommentPageCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // The footer is hidden whether or not the page loaded.
        activity.loadMoreFooter.onLoadComplete();
        // Throws unless the request produced a CommentsResponse.
        CommentsResponse res = (CommentsResponse)response;
        if (res.errorCode == 0) {
            // Appends the next page to the existing list instead of replacing it.
            activity.comments.addAll(res.comments);
            // hasMore from this page controls whether another page can be requested.
            activity.hasMoreComments = res.hasMore;
            // Redraws only after both the list and hasMoreComments are updated. On failure both
            // stay as they were.
            activity.refreshComments();
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }
}
