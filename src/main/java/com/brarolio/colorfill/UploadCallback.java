/*
 * Handles the upload response after dismissing the loading dialog. A successful upload toasts
 * upload_ok, hides the save panel and sets a RESULT_OK result carrying refreshMine. It then hands
 * the new work id and the exit flag to showUploadSuccess.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UploadWorksResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.Logger;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * If result from upload is successful, notifies the user about it. Otherwise,
 * provides an error message.
 * 
 */
class UploadCallback implements Request.Callback {
    final PaintActivity activity;
    final boolean exit;


    UploadCallback(PaintActivity activity, boolean exit) {
        this.activity = activity;
        this.exit = exit;
    }

    @Override
    public void onResponse(Response response) {
        Logger.log("end upload painting");
        LoadingDialog.dismiss();
        if (response.errorCode == 0) {
            // The cast happens only after errorCode is 0, so a failed request is handled through
            // the base Response fields alone.
            UploadWorksResponse res = (UploadWorksResponse)response;
            if (res.status == 0) {
                ToastUtil.showToastResId(R.string.upload_ok);
                activity.hideSavePanel();

                // tell the caller to refresh the user's works
                Intent intent = new Intent();
                intent.putExtra("refreshMine", true);
                activity.setResult(Activity.RESULT_OK, intent);

                String pid = res.worksId;
                activity.showUploadSuccess(pid, exit);
            } else {
                ToastUtil.showToast(res.reason);
            }
        } else {
            // The error toast appends the numeric code; for errorCode 500 and message Timeout it
            // reads "Timeout code:500".
            ToastUtil.showToast(response.errorMessage + " code:" + response.errorCode);
        }
    }
}
