/*
 * Handles the reply to a super-mode login for AboutActivity, always dismissing the loading dialog
 * before checking the result.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.SuperModelLoginResponse;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class SuperModeResponseHandler implements Request.Callback {
    final AboutActivity activity;
    
    SuperModeResponseHandler(AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        SuperModelLoginResponse loginResp = (SuperModelLoginResponse)response;
        // There are two levels of failure: a nonzero errorCode shows errorMessage, while a
        // successful request with a nonzero status shows the server's reason.
        if (loginResp.errorCode == 0) {
            if (loginResp.status == 0) {
                ToastUtil.showToastResId(R.string.super_mode);
                // Only errorCode 0 together with status 0 stores super_mode as true in Prefs.
                Prefs.putBoolean(activity, "super_mode", true);
            } else {
                ToastUtil.showToast(loginResp.reason);
            }
        } else {
            ToastUtil.showToast(loginResp.errorMessage);
        }
    }
}
