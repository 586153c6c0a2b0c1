package com.brarolio.colorfill;

import com.brarolio.auth.api.AuthClient;
import com.brarolio.auth.api.UserInfoResult;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ThirdPartySigninCallback implements AuthClient.UserInfoListener {
    final SigninActivity activity;
    final String password;

    ThirdPartySigninCallback(SigninActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onUserInfoResult(UserInfoResult response) {
        if (!LoadingDialog.isCancelled()) {
            if (response.getCode() == 0) {
                activity.openUserInfo(activity.getPlatformType(), password, response.userInfo);
            }
            else {
                LoadingDialog.dismiss();
                ToastUtil.showToast(response.getMessage());
            }
        }
    }
}
