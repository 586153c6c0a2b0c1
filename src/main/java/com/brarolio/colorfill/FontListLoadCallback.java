/*
 * Receives the font list for CreateOutlineActivity. Success caches it in activity.fonts, which
 * showFontOptions then reuses, and fills the font grid. Failure shows a toast and leaves fonts
 * null, so the next request loads the list again.
 */
package com.brarolio.colorfill;

import com.fontlib.loader.callback.FontListCallback;
import com.fontlib.loader.model.FontItem;
import com.brarolio.colorfill.utils.ToastUtil;

import java.util.List;

class FontListLoadCallback implements FontListCallback {
    final CreateOutlineActivity activity;

    FontListLoadCallback(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: the result must be a List of FontItem, or later reads of fonts fail.
        activity.fonts = (List<FontItem>) result;
        activity.showFonts();
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.showToast(message);
    }
}
