/*
 * Receives third-party user info during sign-in on SigninActivity. A zero code passes the platform
 * type, open id and user info to openUserInfo; an error closes the loading dialog and shows the
 * message. Nothing happens if the user has already cancelled the loading dialog.
 */
package com.brarolio.colorfill;

import com.brarolio.auth.api.AuthClient;
import com.brarolio.auth.api.UserInfoResult;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ThirdPartySigninCallback implements AuthClient.UserInfoListener {
    final SigninActivity activity;
    final String openId;

    ThirdPartySigninCallback(SigninActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void onUserInfoResult(UserInfoResult response) {
        if (!LoadingDialog.isCancelled()) {
            if (response.getCode() == 0) {
                activity.openUserInfo(activity.getPlatformType(), openId, response.userInfo);
            }
            else {
                LoadingDialog.dismiss();
                ToastUtil.showToast(response.getMessage());
            }
        }
    }
}
