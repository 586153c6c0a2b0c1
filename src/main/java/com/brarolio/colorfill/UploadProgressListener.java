/*
 * Passes each upload progress value, unchanged, to the progress listener that LoadingDialog
 * returns, so a shown loading dialog can report how far the upload has got.
 */
package com.brarolio.colorfill;

import com.qiniu.android.storage.UpProgressHandler;

import com.brarolio.colorfill.utils.LoadingDialog;

class UploadProgressListener implements UpProgressHandler {

    final CreateOutlineActivity activity;
    UploadProgressListener(CreateOutlineActivity activity) {
	this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
	LoadingDialog.getListener().onProgress(percent);
    }

}
