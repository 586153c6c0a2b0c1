/*
 * Deletes the coloring fragment's template when the confirmation dialog reports the OK button; any
 * other button does nothing.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class ConfirmDialogListener implements DialogButtonListener {

    final ColoringFragment fragment;

    ConfirmDialogListener(ColoringFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType type) {
	if (type == ButtonType.BTN_OK) {
	    fragment.deleteTemplate();
	}
    }
}
