/*
 * After the outline image is saved, closes the loading dialog and, on result 0, passes the
 * solution JSON to the activity; the path is not used and a non-zero result does nothing more.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;

class UploadResultCallback implements ImageTaskManager.SaveCallback {
    final CreateOutlineActivity activity;

    UploadResultCallback(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(int result, String solutionPath, String solutionJson) {
        LoadingDialog.dismiss();
        if (result == 0) {
            activity.onOutlineImageSaved(solutionJson);
        }
    }
}
