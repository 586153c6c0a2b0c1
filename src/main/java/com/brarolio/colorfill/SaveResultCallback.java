/*
 * Finishes a save started by a share task: dismisses the loading dialog, recycles and clears the
 * task's bitmap on every outcome, then toasts the saved message for result 0 or the error text
 * otherwise.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

class SaveResultCallback implements ShareHelper.ShareCallback {
    final ColoringFragment.ShareTask holder;

    SaveResultCallback(ColoringFragment.ShareTask holder) {
	this.holder = holder;
    }

    @Override
    public void onShareResult(int result, String errorMsg, String filePath) {
	LoadingDialog.dismiss();
	holder.bitmap.recycle();
	holder.bitmap = null;
	if (result == 0) {
	    ToastUtil.showToastResId(R.string.save_ok);
	} else {
	    ToastUtil.showToast(errorMsg);
	}
    }
}
