/*
 * Reacts to the end of a DownloadTask for a TextImageView. A status of 0 tells the view it has
 * been downloaded, and any other status shows a download-failed toast. Progress updates are
 * ignored.
 */
package com.brarolio.colorfill.widgets;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.ToastUtil;

class DownloadCallbackListener implements DownloadTask.DownloadListener {
    final TextImageView view;

    DownloadCallbackListener(TextImageView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinished(int status, int extra) {
        // status 0 means the download succeeded
        if (status == 0) {
            view.onDownloaded();
        } else {
            ToastUtil.showToastResId(R.string.download_failed);
        }
    }
}
