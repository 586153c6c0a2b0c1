/*
 * Receives the access-token result from the auth client during sign-in on SigninActivity. A zero
 * code passes the token to loginByToken; an error closes the loading dialog and shows the message.
 * Replies that arrive after the user cancelled the dialog are ignored.
 */
package com.brarolio.colorfill;

import com.brarolio.auth.api.AuthClient;
import com.brarolio.auth.api.TokenResult;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class SigninCallback implements AuthClient.TokenListener {
    final SigninActivity activity;

    SigninCallback(SigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenResult(TokenResult response) {
        if (!LoadingDialog.isCancelled()) {
            if (response.getCode() == 0) {
                activity.loginByToken(response.token);
            }
            else {
                LoadingDialog.dismiss();
                ToastUtil.showToast(response.getMessage());
            }
        }
    }
}
