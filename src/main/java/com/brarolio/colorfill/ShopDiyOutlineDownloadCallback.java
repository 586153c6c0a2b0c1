/*
 * Ends an outline download for the DIY screen: it either creates the template at originPath or
 * reports the failure and closes the screen.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Like the plain download callback, except that success creates the template at originPath.
 */
class ShopDiyOutlineDownloadCallback implements DownloadTask.DownloadListener {
    final ShopDiyActivity activity;
    final String originPath;

    ShopDiyOutlineDownloadCallback(ShopDiyActivity activity, String originPath) {
        this.activity = activity;
        this.originPath = originPath;
    }

    /**
     * Progress is ignored, so the loading dialog gets no percentage from this download.
     */
    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onFinished(int err, int statusCode) {
        LoadingDialog.dismiss();

        if (err == 0) {
            activity.createTemplate(originPath);
        } else {
            // The status code is appended to the failure text, so a 404 shows as that text
            // followed by ": 404".
            ToastUtil.showToast(activity.getString(R.string.download_failed) + ": " + statusCode);
            // A failed download also closes the DIY screen, after the toast.
            activity.closeScreen();
        }
    }
}
