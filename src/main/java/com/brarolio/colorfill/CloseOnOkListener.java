/*
 * Finishes the CreateOutlineActivity when a dialog reports OK; cancel or any other button leaves
 * the activity open.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class CloseOnOkListener implements DialogButtonListener {
    final CreateOutlineActivity activity;

    CloseOnOkListener(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialog, DialogButtonListener.ButtonType buttonType) {
        if (buttonType == ButtonType.BTN_OK) {
            activity.finish();
        }
    }
}
