package com.brarolio.colorfill;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Like the plain download callback, except that success creates a template under the given name.
 */
class ShopDiyDownloadNamedCallback implements DownloadTask.DownloadListener {
    final ShopDiyActivity activity;
    final String name;

    ShopDiyDownloadNamedCallback(ShopDiyActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onFinished(int err, int statusCode) {
        LoadingDialog.dismiss();

        if (err == 0) {
            activity.createTemplate(name);
        } else {
            // The status code is appended to the failure text, so a 404 shows as that text
            // followed by ": 404".
            ToastUtil.showToast(activity.getString(R.string.download_failed) + ": " + statusCode);
            activity.closeScreen();
        }
    }
}
