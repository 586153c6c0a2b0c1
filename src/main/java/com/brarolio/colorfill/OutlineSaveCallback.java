/*
 * Finishes outline creation once the image save reports back: it closes the loading dialog and, on
 * result 0, stores the template in the local database, sets RESULT_OK, logs an analytics event and
 * finishes the activity.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;

class OutlineSaveCallback implements ImageTaskManager.SaveCallback {
    final CreateOutlineActivity activity;
    final TemplateInfo template;

    OutlineSaveCallback(CreateOutlineActivity activity, TemplateInfo template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onSaved(int result, String message, String path) {
        LoadingDialog.dismiss();
        // Any non-zero result leaves the activity open with no message; message and path are not
        // read.
        if (result == 0) {
            TemplateDbHelper dbHelper = new TemplateDbHelper(activity);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            TemplateDbHelper.saveTemplate(db, template);
            // The database is closed right after the single write, before the activity finishes.
            db.close();
            activity.setResult(Activity.RESULT_OK);
            AnalyticsEvents.onEvent(activity, "create_outline_finish");
            activity.finish();
        }
    }
}
