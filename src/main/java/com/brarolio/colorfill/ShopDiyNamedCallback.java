package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Save callback that opens the order with the saved path and the name given at construction.
 * Nonzero codes only show a toast.
 */
class ShopDiyNamedCallback implements ImageTaskManager.SaveCallback {
    final ShopDiyActivity activity;
    final String name;

    ShopDiyNamedCallback(ShopDiyActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSaved(int code, String errMsg, String path) {
        LoadingDialog.dismiss();

        if (code == 0) {
            activity.openOrder(path, name);
        } else {
            ToastUtil.showToast(errMsg);
        }
    }
}
