package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class AboutEditCallback implements DialogButtonListener {
    final AboutActivity activity;

    AboutEditCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        // Only OK passes the entered text to activity.loginSuperMode. A cancel does nothing.
        if (button == ButtonType.BTN_OK) {
            ConfirmInputDialogFragment inputDialog = (ConfirmInputDialogFragment) dialog;
            activity.loginSuperMode(inputDialog.getInput());
        }
    }
}
