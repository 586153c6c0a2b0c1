/*
 * Handles the upload-template response: it closes the loading dialog, then either hands the new
 * template's id, label and name to the activity or shows an error toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UploadTemplateResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class CreateOutlineResponseHandler implements Request.Callback {
    final CreateOutlineActivity activity;

    CreateOutlineResponseHandler(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        // A transport failure shows its message with the code appended, so message "Timeout" with
        // code 3 becomes "Timeout code:3".
        if (response.errorCode == 0) {
            UploadTemplateResponse data = (UploadTemplateResponse) response;
            // A reply can arrive without a transport error yet carry a non-zero status; its reason
            // text is shown instead.
            if (data.status == 0) {
                activity.onTemplateCreated(data.tlId, data.tlLabel, data.tlName);
            } else {
                ToastUtil.showToast(data.reason);
            }
        } else {
            ToastUtil.showToast(response.errorMessage + " code:" + response.errorCode);
        }
    }
}
