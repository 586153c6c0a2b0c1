/*
 * Reacts to the end of a template download started from TemplateActivity. It always closes the
 * loading dialog first. On success it stores the activity's current template in the local database
 * and switches the activity to its opened state; on failure it shows a toast. Progress reports are
 * ignored.
 */
package com.brarolio.colorfill;

import android.database.sqlite.SQLiteDatabase;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class DownloadCallback implements DownloadTask.DownloadListener {
    final TemplateActivity activity;

    DownloadCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int totalSize) {}

    @Override
    public void onFinished(int err, int httpStatus) {
        LoadingDialog.dismiss();
        // An err of zero counts as success; any other err shows the failure text with httpStatus
        // appended after a colon.
        if (err == 0) {
            ToastUtil.showToastResId(R.string.download_ok);
            // The template is saved before showOpened runs, and the database connection is closed
            // right after the save.
            SQLiteDatabase db = new TemplateDbHelper(activity).getReadableDatabase();
            TemplateDbHelper.saveTemplate(db, activity.template);
            db.close();
            activity.showOpened();
        } else {
            ToastUtil.showToast(activity.getString(R.string.download_failed) + ": " + httpStatus);
        }
    }
}
