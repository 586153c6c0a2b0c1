/*
 * Handles the server's reply to a super-mode delete request: it hides the loading dialog and shows
 * one toast for the result.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.DeletePaintResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Reports the deletion outcome only by toast and does not change any list. Message, reason and ok
 * are chosen as in AddHotWorkCallback.
 */
class SuperModeDeleteCallback implements Request.Callback {
    final SuperModeDialog owner;

    SuperModeDeleteCallback(SuperModeDialog _owner) { owner = _owner; }

    @Override
    public void onResponse(Response response0) {
        // Dismissed first, since SuperModeDialog.deletePaint showed it before sending the request.
        LoadingDialog.dismiss();
        // The cast throws ClassCastException if the request produced any other response type.
        DeletePaintResponse response = (DeletePaintResponse) response0;
        // errorCode is the envelope-level code. status is only meaningful inside a reply whose
        // errorCode is 0, and reason is filled only when status is non-zero (see
        // BaseResponse.parseJson).
        if (response.errorCode == 0) {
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
