/*
 * Marks LoadingDialog as cancelled and then dismisses it, which also clears its showing flag.
 */
package com.brarolio.colorfill.utils;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		LoadingDialog.cancelled = true;
		LoadingDialog.dismiss();
	}

}
