/*
 * Handles the dialog shown after an upload. OK opens the shelf for the uploaded work as the user's
 * own and logs an analytics event with a territory tag. BTN_OTHER shares the image, and any other
 * button does neither.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;

import java.util.HashMap;

/**
 * Dialog handler for user after uploading a successful work. Sends them to the
 * shelf if that's what they want, otherwise they can share the image.
 * 
 */
class ShareAfterUploadListener implements DialogButtonListener {
    final PaintActivity activity;
    final String pid;
    final boolean finishAfter;


    ShareAfterUploadListener(PaintActivity activity, String pid, boolean finishAfter) {
        this.activity = activity;
        this.pid = pid;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onDialogResult(Fragment dialogInterface, ButtonType button) {
        if (button == ButtonType.BTN_OK) {
            Intent intent = new Intent(activity, ShelfActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("isMine", true);
            activity.startActivity(intent);

            HashMap<String, Object> params = new HashMap<String, Object>();
            // Territory is CN for a Chinese locale and US for every other locale.
            params.put("territory", AndroidUtils.isChineseLocale() ? "CN" : "US");
            AnalyticsEvents.onEventWithParams(activity, "shop_after_upload", params);

        } else if (button == ButtonType.BTN_OTHER) {
            activity.shareImage(true);
        }
        // Runs after whichever branch was taken, so with finishAfter set the activity closes even
        // after starting the shelf or sharing.
        if (finishAfter) {
            activity.finish();
        }
    }
}
