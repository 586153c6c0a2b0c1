/*
 * Dialog result callback for GuideBeginActivity: only BTN_OK triggers skipToMain, and any other
 * button type is ignored.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class GuideDialogListener implements DialogButtonListener {
    final GuideBeginActivity activity;
    
    GuideDialogListener(GuideBeginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDialogResult(Fragment dialog,
            ButtonType type) {
        if (type == ButtonType.BTN_OK) {
            activity.skipToMain();
        }
    }
}
