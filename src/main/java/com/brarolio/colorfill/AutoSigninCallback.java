/*
 * Handles the server reply to the background re-login started by SigninHelper.signinIfNeeded, and
 * reports every outcome through the optional OnSigninFailListener despite its name. A zero
 * errorCode with status 0 stores the returned uid and session fields in AppInfo, registers the
 * push alias and broadcasts the login-status-changed action. Status 1 or 2 is mapped to
 * SIGNIN_REQUIRED_CODE, and any other status is passed on as is. A non-zero errorCode shows the
 * server message and forwards that code.
 */
package com.brarolio.colorfill;

import android.content.Context;
import android.content.Intent;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.LoginResponse;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.colorfill.utils.ToastUtil;

class AutoSigninCallback implements Request.Callback {
    final Context context;
    final SigninHelper.OnSigninFailListener listener;
    final SigninHelper helper;

    AutoSigninCallback(SigninHelper helper, Context context, SigninHelper.OnSigninFailListener listener) {
        this.helper = helper;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        LoginResponse resp = (LoginResponse) response;
        if (resp.errorCode == 0) {
            if (resp.status == 0) {
                AnalyticsEvents.onEvent(context, "already_signin");
                ToastUtil.showToastResId(R.string.signin_ok);
                AppInfo.setUid(resp.uid);
                AppInfo.setSessionToken(resp.nickname);
                PushTagHelper.setPushAlias(context, resp.uid);
                AppInfo.setShopNew(resp.storeHasNew);

                Intent intent = new Intent();
                intent.setAction("com.brarolio.action.login_status_changed");
                context.sendBroadcast(intent);

                // On success the listener is still called, with errorCode, which is 0 in this
                // branch; SquareSigninCallback loads its pages for 0.
                if (listener != null) {
                    listener.onSigninFailed(resp.errorCode);
                }
            }
            else {
                // Both statuses become SIGNIN_REQUIRED_CODE, so a listener checks only that one
                // value before sending the user to the sign-in screen.
                if (resp.status == 1 || resp.status == 2) {
                    if (listener != null) {
                        listener.onSigninFailed(SigninHelper.SIGNIN_REQUIRED_CODE);
                    }
                } else {
                    if (listener != null) {
                        listener.onSigninFailed(resp.status);
                    }
                }
            }
        }
        else {
            ToastUtil.showToast(resp.errorMessage);
            if (listener != null) {
                listener.onSigninFailed(resp.errorCode);
            }
        }
    }
}
