/*
 * Handles the delete-comment response. On success it toasts a confirmation naming the comment's
 * author, removes the comment locally, redraws the list and reports the change back through
 * returnResult. A nonzero status shows the server's reason, and a nonzero errorCode shows the
 * request's error message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.DeleteCommentResponse;
import com.brarolio.colorfill.data.CommentItem;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Will remove the comment and show a message on success, otherwise will display
 * an error.
 * 
 */
class DeleteCommentCallback implements Request.Callback {

    final CommentItem comment;
    final PaintDetailActivity activity;


    DeleteCommentCallback(PaintDetailActivity activity, CommentItem comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        DeleteCommentResponse res = (DeleteCommentResponse)response;
        if (res.errorCode == 0) {
            if (res.status == 0) {
                ToastUtil.showToast(activity.getString(R.string.delete_comment_ok,
                    comment.userName));
                // The count drops only if the comment was actually in the list, so a repeated
                // response for the same comment does not decrement it a second time.
                if (activity.comments.remove(comment)) {
                    activity.paint.commentCount--;
                }
                activity.refreshComments();

                activity.returnResult();
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }

}
