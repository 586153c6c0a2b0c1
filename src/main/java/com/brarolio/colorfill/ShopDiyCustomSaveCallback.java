/*
 * Ends a save started from the DIY screen and closes the loading dialog whatever the outcome.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Save callback that opens the order with the saved path and the mockup path it was given.
 * Nonzero codes only show a toast.
 */
class ShopDiyCustomSaveCallback implements ImageTaskManager.SaveCallback {
    final ShopDiyActivity activity;
    final String mockupPath;

    ShopDiyCustomSaveCallback(ShopDiyActivity activity, String mockupPath) {
        this.activity = activity;
        this.mockupPath = mockupPath;
    }

    @Override
    public void onSaved(int code, String errMsg, String path) {
        LoadingDialog.dismiss();

        // Only code 0 means success. The order gets the path from the save and the mockup path
        // captured when this callback was made.
        if (code == 0) {
            activity.openOrder(path, mockupPath);
        } else {
            ToastUtil.showToast(errMsg);
        }
    }
}
