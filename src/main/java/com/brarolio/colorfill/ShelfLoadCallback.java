/*
 * Receives a works detail for the shelf screen, stores it as the activity's paint and shows its
 * material.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksDetailResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class ShelfLoadCallback implements Request.Callback {
    final ShelfActivity activity;

    ShelfLoadCallback(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        WorksDetailResponse res = (WorksDetailResponse) response;

        // A nonzero errorCode toasts errorMessage, while a zero errorCode with a nonzero status
        // toasts reason; only when both are zero is the activity updated.
        if (res.errorCode == 0) {
            if (res.status == 0) {
                activity.paint = res.works;
                activity.showMaterial();
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }
}
