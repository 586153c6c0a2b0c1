/*
 * Runnable that, if the comment edit exists, sets its hint to the btn_text_report string and opens
 * the keyboard on it.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.EditTextUtils;

class SetHintRunnable implements Runnable {

    final PaintDetailActivity activity;


    SetHintRunnable(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.commentEdit != null) {
            activity.commentEdit.setHint(activity.getString(R.string.btn_text_report));
            EditTextUtils.showKeyboard(activity.commentEdit);
        }

    }
}
