/*
 * Loads a template's details into TemplateActivity. The loading dialog is closed first on every
 * response. If errorCode and status are both zero, the activity's template is replaced and bound;
 * a nonzero status shows the server's reason, and a nonzero errorCode shows its message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.TemplateDetailResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class TemplateLoadCallback implements Request.Callback {
    final TemplateActivity activity;

    TemplateLoadCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response result) {
        LoadingDialog.dismiss();
        TemplateDetailResponse response = (TemplateDetailResponse) result;
        if (response.errorCode == 0) {
            if (response.status == 0) {
                // normal
                activity.template = response.templateDetail;
                activity.bindTemplate();
            } else {
                // some error has occurred
                ToastUtil.showToast(response.reason);
            }
        } else {
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
