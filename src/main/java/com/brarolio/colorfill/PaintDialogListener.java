package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

/**
 * Dialog listener for the input dialog. If confirmed, passes the entered text
 * on to the upload of the work.
 * 
 */
class PaintDialogListener implements DialogButtonListener {
    final PaintActivity activity;
    final boolean exit;


    PaintDialogListener(PaintActivity activity, boolean exit) {
        this.activity = activity;
        this.exit = exit;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        if (button == ButtonType.BTN_OK) {
            // Only a ConfirmInputDialogFragment may use this listener, or the cast throws.
            ConfirmInputDialogFragment d = (ConfirmInputDialogFragment)dialog;
            String input = d.getInput();
            // The input text and exit are passed on unchanged; nothing happens on other buttons.
            activity.uploadWorks(input, exit);
        }
    }
}
