/*
 * Closes the paint guide activity when the user presses OK in the dialog; cancel or any other
 * button leaves the activity open.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class PaintGuideDialogListener implements DialogButtonListener {
    final PaintGuideActivity activity;

    PaintGuideDialogListener(PaintGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialog, DialogButtonListener.ButtonType button) {
        if (button == DialogButtonListener.ButtonType.BTN_OK) {
            activity.onClose();
        }
    }
}
