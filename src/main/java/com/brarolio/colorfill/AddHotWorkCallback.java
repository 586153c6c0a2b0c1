/*
 * Handles the reply to an add-hot-work request from SuperModeDialog: it closes the loading dialog
 * and turns the result into a single toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.AddHotWorkResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Loading is dismissed first. A non-zero code shows message, code 0 with a non-zero status shows
 * reason, and success shows the ok string.
 */
class AddHotWorkCallback implements Request.Callback {
    final SuperModeDialog owner;

    AddHotWorkCallback(SuperModeDialog _owner) { owner = _owner; }

    @Override
    public void onResponse(Response response0) {
        LoadingDialog.dismiss();
        // Throws ClassCastException unless the request produced an AddHotWorkResponse.
        AddHotWorkResponse response = (AddHotWorkResponse) response0;
        if (response.errorCode == 0) {
            // Only errorCode 0 together with status 0 counts as success.
            if (response.status == 0) {
                ToastUtil.showToastResId(R.string.ok);
            } else {
                ToastUtil.showToast(response.reason);
            }
        } else {
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
