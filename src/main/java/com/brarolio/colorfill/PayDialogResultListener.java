/*
 * Handles the text-input dialog in the payment flow. On OK with non-empty text, it sends the text
 * to the feedback agent and opens the feedback screen; in every case it then finishes the
 * activity.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

class PayDialogResultListener implements DialogButtonListener {
    final PayActivity activity;

    PayDialogResultListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialog, DialogButtonListener.ButtonType button) {
        if (button == DialogButtonListener.ButtonType.BTN_OK) {
            // The cast assumes this listener is attached only to a TextInputDialogFragment.
            TextInputDialogFragment textDialog = (TextInputDialogFragment) dialog;
            String content = textDialog.getText();
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(activity.channelTag)) {
                    // For example, the text "hi" with channelTag "X" is sent as "hiX_commerce";
                    // with no tag it is sent as "hi_commerce".
                    content += activity.channelTag;
                }
                activity.feedbackAgent.a(content + "_commerce");
                activity.openFeedback();
            }
        }
        activity.finish();
    }
}
