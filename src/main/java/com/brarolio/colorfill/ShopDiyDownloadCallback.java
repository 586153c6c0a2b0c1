/*
 * Ends a template download for the DIY shop screen. Progress is ignored, and on completion the
 * loading dialog is dismissed before the outcome is handled.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class ShopDiyDownloadCallback implements DownloadTask.DownloadListener {
    final ShopDiyActivity activity;

    ShopDiyDownloadCallback(ShopDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onFinished(int err, int statusCode) {
        LoadingDialog.dismiss();

        // A zero err marks the template ready and loads it; any other value shows a toast and
        // closes the screen, and statusCode is not consulted.
        if (err == 0) {
            activity.templateReady = true;
            activity.loadTemplate();
        } else {
            ToastUtil.showToastResId(R.string.download_failed);
            activity.closeScreen();
        }
    }
}
