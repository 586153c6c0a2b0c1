/*
 * Second step of the design upload: it handles the works-upload response, closing the loading
 * dialog first. On success it toasts, broadcasts the login-status-changed action, sets RESULT_OK
 * on the preview activity and finishes it; otherwise it toasts the server reason or the transport
 * error.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UploadProductWorksResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class DesignUploadFinishHandler implements Request.Callback {
    final DesignUploadHandler parent;

    DesignUploadFinishHandler(DesignUploadHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        if (response.errorCode == 0) {
            UploadProductWorksResponse data = (UploadProductWorksResponse) response;
            if (data.status == 0) {
                ToastUtil.showToastResId(R.string.upload_ok);
                Intent intent = new Intent();
                // Receivers only get this broadcast if their filters use exactly this action
                // string.
                intent.setAction("com.brarolio.action.login_status_changed");
                parent.activity.sendBroadcast(intent);
                parent.activity.setResult(Activity.RESULT_OK);
                parent.activity.finish();
            } else {
                ToastUtil.showToast(data.reason);
            }
        } else {
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
