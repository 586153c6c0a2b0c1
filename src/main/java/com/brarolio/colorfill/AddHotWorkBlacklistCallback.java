/*
 * Handles the reply to a hot-work blacklist request by closing the loading dialog and showing a
 * toast. The owner dialog is stored when the callback is built.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.AddHotWorkBlacklistResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Same result handling as AddHotWorkCallback. A non-zero code shows message, a non-zero status
 * shows reason, and otherwise the ok string is shown.
 */
class AddHotWorkBlacklistCallback implements Request.Callback {
    final SuperModeDialog owner;

    AddHotWorkBlacklistCallback(SuperModeDialog _owner) { owner = _owner; }

    @Override
    public void onResponse(Response response0) {
        // Runs before any check, so the spinner goes away whatever the outcome.
        LoadingDialog.dismiss();
        // The request must produce an AddHotWorkBlacklistResponse, or the cast throws.
        AddHotWorkBlacklistResponse response = (AddHotWorkBlacklistResponse) response0;
        if (response.errorCode == 0) {
            // Example: errorCode 0 with status 2 shows the reason text, not "ok".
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
