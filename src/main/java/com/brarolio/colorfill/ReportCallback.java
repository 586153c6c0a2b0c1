/*
 * Handles the report response. It dismisses the loading dialog, then toasts a fixed success string
 * when errorCode and status are both 0, the server's reason for a nonzero status, or the request's
 * errorMessage otherwise. No other activity state changes.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.ReportResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ReportCallback implements Request.Callback {

    final PaintDetailActivity activity;


    ReportCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        ReportResponse res = (ReportResponse)response;
        LoadingDialog.dismiss();
        if (res.errorCode == 0) {
            if (res.status == 0) {
                ToastUtil.showToastResId(R.string.toast_report_success);
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }

}
