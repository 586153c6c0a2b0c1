/*
 * On OK, stores the entered dialog text as the activity's title and submits the outline; cancel
 * does nothing. The dialog must be a ConfirmInputDialogFragment or the cast fails.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class TitleInputCallback implements DialogButtonListener {
    final CreateOutlineActivity activity;

    TitleInputCallback(CreateOutlineActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        if (button == ButtonType.BTN_OK) {
            ConfirmInputDialogFragment inputDialog = (ConfirmInputDialogFragment) dialog;
            activity.title = inputDialog.getInput();
            activity.submitOutline();
        }
    }
}
