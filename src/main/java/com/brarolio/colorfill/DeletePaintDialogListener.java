package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

/**
 * Deletes the Paint when the user confirms the delete.
 * 
 */
class DeletePaintDialogListener implements DialogButtonListener {

    final boolean flag;
    final PaintDetailActivity activity;


    DeletePaintDialogListener(PaintDetailActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        // Deletes only on OK; flag is passed on unchanged.
        if (button == ButtonType.BTN_OK) {
            PaintDetailActivity.deletePaintFrom(activity, flag);
        }
    }

}
