package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class AboutEditCallback implements DialogButtonListener {
    final AboutActivity activity;

    AboutEditCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        // Only OK passes the entered text to activity.a. A cancel does nothing.
        if (button == ButtonType.BTN_OK) {
            ConfirmInputDialogFragment cameraDialog = (ConfirmInputDialogFragment) dialog;
            activity.a(cameraDialog.getInput().toString());
        }
    }
}
