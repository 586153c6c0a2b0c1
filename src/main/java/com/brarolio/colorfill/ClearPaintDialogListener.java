/*
 * Dialog listener that calls deleteTemplate(true) on the paint activity only when OK is pressed;
 * every other button leaves the template alone.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class ClearPaintDialogListener implements DialogButtonListener {

    final PaintActivity activity;


    ClearPaintDialogListener(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialogInterface, ButtonType button) {
        if (button == ButtonType.BTN_OK) {
            activity.deleteTemplate(true);
        }
    }
}
