package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.qiniu.android.storage.UpProgressHandler;

/**
 * Updates progress bar with upload progress.
 * 
 */
class UploadProgressListener2 implements UpProgressHandler {

    final PaintActivity activity;


    UploadProgressListener2(PaintActivity activity) {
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
