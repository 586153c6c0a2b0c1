/*
 * Closes the shelf screen when a confirmation dialog reports its OK button; cancel or any other
 * button leaves it open.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class ShelfDialogListener implements DialogButtonListener {
    final ShelfActivity activity;

    ShelfDialogListener(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment fragment, ButtonType btnType) {
        if (btnType == DialogButtonListener.ButtonType.BTN_OK) {
            activity.finish();
        }
    }
}
