/*
 * After a failed sign-in check, acts only on SIGNIN_REQUIRED_CODE: it shows a sign-in prompt and
 * starts SigninActivity without waiting for a result. Other codes are ignored.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class ProductLoginListener implements SigninHelper.OnSigninFailListener {
    final ProductDetailActivity activity;

    ProductLoginListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSigninFailed(int signinPendingReason) {
        if (signinPendingReason == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            Intent signinIntent = new Intent(activity, SigninActivity.class);
            activity.startActivity(signinIntent);
        }
    }
}
