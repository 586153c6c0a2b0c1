/*
 * Finishes a share started by a share task. The loading dialog is dismissed and the task's bitmap
 * recycled and cleared on every outcome, so only the written file remains. Result 0 opens the
 * share dialog with that file path and the template label; any other result toasts the error
 * message.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

class ShareResultCallback implements ShareHelper.ShareCallback {
    final ColoringFragment.ShareTask holder;

    ShareResultCallback(ColoringFragment.ShareTask holder) {
	this.holder = holder;
    }

    @Override
    public void onShareResult(int result, String errorMsg, String filePath) {
	LoadingDialog.dismiss();
	holder.bitmap.recycle();
	holder.bitmap = null;
	if (result == 0) {
	    Intent intent = new Intent(holder.fragment.getActivity(), ShareDialog.class);
	    intent.putExtra("path", filePath);
	    intent.putExtra("label", holder.template.label);
	    holder.fragment.startActivity(intent);
	} else {
	    ToastUtil.showToast(errorMsg);
	}
    }
}
