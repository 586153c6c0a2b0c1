/*
 * Lets a dialog fragment report which of three button kinds was pressed, passing itself along.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

public interface DialogButtonListener {
	
	public enum ButtonType {
		BTN_OK,
		BTN_CANCEL,
		BTN_OTHER,
	}

	void onDialogResult(Fragment fragment, ButtonType type);
}
