package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * If the save was successful, then notifies the user. Otherwise, displays an
 * informative error message.
 * 
 */
class SavePaintingCallback implements ShareHelper.ShareCallback {

    final PaintActivity activity;


    SavePaintingCallback(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(int error, String errorMessage, String workPath) {
        LoadingDialog.dismiss();
        if (error == 0) {
            ToastUtil.showToastResId(R.string.save_ok);
        } else {
            ToastUtil.showToast(errorMessage);
        }

    }
}
