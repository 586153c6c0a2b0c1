/*
 * Applies a freshly loaded typeface to the activity's current text info and pushes it back to the
 * flat-top view; on failure it only toasts. Both paths close the loading dialog first.
 */
package com.brarolio.colorfill;

import android.graphics.Typeface;

import com.fontlib.loader.callback.FontCallback;
import com.fontlib.loader.model.FontError;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class FontApplyCallback implements FontCallback {
    final CreateOutlineActivity activity;

    FontApplyCallback(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontLoaded(String name, Typeface typeface) {
        LoadingDialog.dismiss();
        // currentTextInfo is changed in place, so its text and font item stay as they were.
        activity.currentTextInfo.typeface = typeface;
        activity.flatTopView.setFlyingTextInfo(activity.currentTextInfo);
    }

    @Override
    public void onFontFailed(FontError error) {
        LoadingDialog.dismiss();
        ToastUtil.showToast(error.getMessage());
    }
}
