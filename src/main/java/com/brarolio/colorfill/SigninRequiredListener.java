/*
 * Reacts to sign-in results for the shop list. Only SIGNIN_REQUIRED_CODE shows the need-sign-in
 * toast and opens SigninActivity. All other codes, including 0 from a successful automatic
 * sign-in, are ignored, so the user taps buy again.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.ToastUtil;

class SigninRequiredListener implements SigninHelper.OnSigninFailListener {
    final ShopListFragment shopFragment;

    SigninRequiredListener(ShopListFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    @Override
    public void onSigninFailed(int fail) {
        if (fail == SigninHelper.SIGNIN_REQUIRED_CODE) {
            ToastUtil.showToastResId(R.string.need_signin);
            shopFragment.startActivity(new Intent(shopFragment.getActivity(), SigninActivity.class));
        }
    }
}
