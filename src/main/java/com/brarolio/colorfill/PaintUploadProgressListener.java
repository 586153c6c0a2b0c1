/*
 * Relays upload progress from the Qiniu uploader to whatever listener the loading dialog currently
 * exposes, and keeps no progress state of its own.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.qiniu.android.storage.UpProgressHandler;

/**
 * Updates progress bar with upload progress.
 * 
 */
class PaintUploadProgressListener implements UpProgressHandler {

    final PaintActivity activity;


    PaintUploadProgressListener(PaintActivity activity) {
        this.activity = activity;
    }

    /**
     * The key is ignored and percent is passed to the loading dialog's listener as is.
     */
    @Override
    public void progress(String key, double percent) {
        LoadingDialog.getListener().onProgress(percent);
    }
}
