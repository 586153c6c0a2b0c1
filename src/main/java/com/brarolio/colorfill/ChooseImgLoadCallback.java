/*
 * Handles the works-detail reply for ChooseImgActivity. It dismisses the loading dialog, then
 * shows the works only when both the request errorCode and the server status are zero.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksDetailResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ChooseImgLoadCallback implements Request.Callback {
    final ChooseImgActivity activity;

    ChooseImgLoadCallback(ChooseImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response objResp) {
        LoadingDialog.dismiss();
        final WorksDetailResponse response = (WorksDetailResponse) objResp;
        // A nonzero errorCode is a request failure, explained in errorMessage; a nonzero status is
        // a server refusal, whose text is in reason.
        if (response.errorCode == 0) {
            if (response.status == 0) {
                activity.showWorks(response.works);
            } else {
                ToastUtil.showToast(response.reason);
            }
        } else {
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
