/*
 * Dialog listener that hides the save panel on every button and clears the painting only when OK
 * is pressed.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class UndoDialogListener implements DialogButtonListener {

    final PaintActivity activity;


    UndoDialogListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialogInterface, ButtonType button) {
        activity.hideSavePanel();
        if (button == ButtonType.BTN_OK) {
            activity.clearPainting();
        }
    }
}
