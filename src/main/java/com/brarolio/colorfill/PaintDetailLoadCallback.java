/*
 * Applies the result of a works-detail request to the activity. A reply whose errorCode and status
 * are both zero replaces activity.paint and rebinds the views; otherwise the server's reason or
 * the transport error message is shown as a toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksDetailResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class PaintDetailLoadCallback implements Request.Callback {
    final PaintDetailActivity activity;

    PaintDetailLoadCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        WorksDetailResponse detailResponse = (WorksDetailResponse) response;
        if (detailResponse.errorCode == 0) {
            if (detailResponse.status == 0) {
                // paint is assigned before bindPaint because bindPaint binds the views from the
                // activity's paint.
                activity.paint = detailResponse.works;

                activity.bindPaint();
            } else {
                ToastUtil.showToast(detailResponse.reason);
            }
        } else {
            ToastUtil.showToast(detailResponse.errorMessage);
        }
    }
}
