/*
 * Signs the user out of the settings screen when a confirmation dialog reports its OK button; any
 * other button does nothing.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

class SettingsDialogListener implements DialogButtonListener {
    final SettingsActivity activity;

    SettingsDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment fragment, ButtonType btnType) {
        if (btnType == DialogButtonListener.ButtonType.BTN_OK) {
            activity.signOut();
        }
    }
}
