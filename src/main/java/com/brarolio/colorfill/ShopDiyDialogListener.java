/*
 * Sends the DIY shop screen on to ordering when a confirmation dialog reports OK; other buttons
 * leave the screen as it is.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class ShopDiyDialogListener implements DialogButtonListener {
    final ShopDiyActivity activity;

    ShopDiyDialogListener(ShopDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment fragment, ButtonType btnType) {
        if (btnType == DialogButtonListener.ButtonType.BTN_OK) {
            activity.goToOrder();
        }
    }
}
