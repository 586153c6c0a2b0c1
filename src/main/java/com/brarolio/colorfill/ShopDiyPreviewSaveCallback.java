/*
 * Gets the result of an image save made from the DIY shop screen. It closes the loading dialog,
 * then passes the saved file path to the activity's ordering step or shows the error text.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * After the design is saved, code 0 continues to the custom order with the saved path. Any other
 * code shows errMsg.
 */
class ShopDiyPreviewSaveCallback implements ImageTaskManager.SaveCallback {
    final ShopDiyActivity activity;

    ShopDiyPreviewSaveCallback(ShopDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(int code, String errMsg, String path) {
        // The dialog closes on both outcomes, before the code is checked.
        LoadingDialog.dismiss();

        if (code == 0) {
            activity.saveCustomAndOrder(path);
        } else {
            ToastUtil.showToast(errMsg);
        }
    }
}
