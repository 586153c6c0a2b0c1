package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

/**
 * Deletes the Paint when the user confirms the delete.
 * 
 */
class DeletePaintDialogListener implements DialogButtonListener {

    final boolean debug;
    final PaintDetailActivity activity;


    DeletePaintDialogListener(PaintDetailActivity activity, boolean debug) {
        this.activity = activity;
        this.debug = debug;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        // Deletes only on OK; debug is passed on unchanged.
        if (button == ButtonType.BTN_OK) {
            PaintDetailActivity.deletePaintFrom(activity, debug);
        }
    }

}
