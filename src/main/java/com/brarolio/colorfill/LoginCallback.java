/*
 * Handles the server reply to a login by third-party open id on SigninActivity. If the user
 * cancelled the loading dialog, the reply is dropped. Otherwise the dialog is closed and the
 * response picks the path. Status 1 hands back to the activity to log in with the selected
 * platform. Status 0 saves the login to preferences and AppInfo, broadcasts the login-status
 * change and finishes the activity with a result. Any other status or error shows the server text.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.LoginResponse;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.colorfill.utils.ToastUtil;

class LoginCallback implements Request.Callback {
    final SigninActivity activity;
    final String openId;
    final String momiUid;

    LoginCallback(SigninActivity activity, String openId, String momiUid) {
        this.activity = activity;
        this.openId = openId;
        this.momiUid = momiUid;
    }

    @Override
    public void onResponse(Response response) {
        // A cancelled dialog means the user stopped waiting, so a late reply must not touch the
        // activity.
        if (!LoadingDialog.isCancelled()) {
            LoadingDialog.dismiss();

            LoginResponse res = (LoginResponse) response;
            if (res.errorCode == 0) {
                if (res.status == 1) {
                    activity.loginWithPlatform(activity.selectedPlatform, openId);
                }
                else if (res.status == 0) {
                    ToastUtil.showToastResId(R.string.signin_ok);
                    // The open id is stored only as a salted SHA-1 pair, next to the platform
                    // type; SigninHelper reads both keys back to decide whether an automatic
                    // sign-in can run.
                    Prefs.putString(activity, "open_uid", AndroidUtils.sha1Pair(openId, AppInfo.getSaltSecret()));
                    Prefs.putInt(activity, "open_type", activity.getPlatformType());
                    // Platform type 6 also keeps the raw open id under "momi_uid", which
                    // SigninHelper sends in place of open_uid for that type.
                    if (activity.getPlatformType() == 6) {
                        Prefs.putString(activity, "momi_uid", openId);
                        Prefs.putString(activity, "", momiUid);
                    }
                    AppInfo.setUid(res.uid);
                    AppInfo.setSessionToken(res.nickname);
                    PushTagHelper.setPushAlias(activity.getApplicationContext(), res.uid);

                    Intent intent = new Intent();
                    intent.setAction("com.brarolio.action.login_status_changed");
                    activity.sendBroadcast(intent);
                    activity.finishWithResult();
                }
                else {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(res.reason);
                }
            }
            else {
                LoadingDialog.dismiss();
                ToastUtil.showToast(res.errorMessage);
            }
        }
    }
}
