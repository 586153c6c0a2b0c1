/*
 * Share callback for saving from the detail screen. It always dismisses the loading dialog first,
 * then toasts the fixed save_ok string on error 0 or the supplied errorMessage otherwise; workPath
 * is ignored.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Reports back if the painting was saved or if there was an error.
 * 
 */
class SaveDetailCallback implements ShareHelper.ShareCallback {

    final PaintDetailActivity activity;


    SaveDetailCallback(PaintDetailActivity activity) {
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

};
