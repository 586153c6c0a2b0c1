/*
 * Save callback whose two flags decide what follows a successful save; a failed save is only
 * logged, after the toast.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.Logger;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Reports status after a background save finishes, and then either finishes
 * the activity or shows the name edit.
 * 
 */
class SaveFileCallback implements ImageTaskManager.SaveCallback {

    final boolean refreshAfter;
    final boolean finishOnSave;
    final PaintActivity activity;


    SaveFileCallback(PaintActivity activity, boolean finishOnSave, boolean refreshAfter) {
        this.activity = activity;
        this.finishOnSave = finishOnSave;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public void onSaved(int error, String errorMessage, String resultFilePath) {
        // The message is toasted whatever the error code, but only when the activity is not
        // read-only.
        if (!activity.readOnly) {
            ToastUtil.showToast(errorMessage);
        }

        LoadingDialog.dismiss();
        if (error == 0) {
            Logger.log("save file OK: " + resultFilePath);
            // With finishOnSave alone the activity finishes. refreshAfter shows the name edit and
            // passes finishOnSave into it instead of finishing here. With neither flag the
            // activity stays open.
            if (finishOnSave && !refreshAfter) {
                activity.exitReady = true;
                activity.finish();
            }
            if (refreshAfter) {
                activity.showNameEdit(finishOnSave);
            }
        } else {
            Logger.log("save file error: " + error + "  " + errorMessage);
        }
    }

}
