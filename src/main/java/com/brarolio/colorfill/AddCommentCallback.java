package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.AddCommentResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Results from adding a comment. If error, then warn user, otherwise will
 * add the new comment to the list and scroll to it.
 * 
 */
class AddCommentCallback implements Request.Callback {

    final PaintDetailActivity activity;


    AddCommentCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        AddCommentResponse res = (AddCommentResponse)response;
        LoadingDialog.dismiss();
        if (res.errorCode == 0) {
            if (res.status == 0) {
                // commentCount is updated before returnResult and the list refresh.
                activity.comments.add(res.comment);
                activity.paint.commentCount++;
                activity.returnResult();
                activity.refreshComments();

                // make sure the box scroll automatically goes to the end
                activity.listView.setSelection(activity.comments.size() - 1);
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }

}
