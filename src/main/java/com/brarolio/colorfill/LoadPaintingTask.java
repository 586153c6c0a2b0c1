/*
 * Runs with the path of the saved painting as its single parameter and returns an error code,
 * where 0 means success. doInBackground decodes the painting, makes a mutable copy, finds the
 * segment bitmap, and builds a new MomiFloodFill from both. onPostExecute either shows the bitmap
 * in the canvas view or toasts the tag for the code and finishes the activity.
 */
package com.brarolio.colorfill;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.utils.AsyncTaskBase;
import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.MomiFloodFill;
import com.brarolio.colorfill.utils.ProgressBarHelper;
import com.brarolio.colorfill.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Loads the saved painting and its segment bitmap and sets up the flood fill.
 * Keeps the progress bar showing while doing so.
 * 
 */
class LoadPaintingTask extends AsyncTaskBase<String, Void, Integer> {

    final PaintActivity activity;


    LoadPaintingTask(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        ProgressBarHelper.showProgress(activity.progressBar, true);
    }

    @Override
    protected Integer doInBackground(String... params) {
        String resumePath = params[0];
        Integer error = 0;
        try {
            // load resume image
            Bitmap resumeBitmap = BitmapLoader.decode(activity, Uri.fromFile(new File(resumePath)));

            // A failed decode triggers restoreFromBackup and one retry of the same path; a second
            // failure deletes the template with false and returns 2.
            if (resumeBitmap == null) {
                activity.restoreFromBackup();
                resumeBitmap = BitmapLoader
                    .decode(activity, Uri.fromFile(new File(resumePath)));
            }
            if (resumeBitmap == null) {
                error = 2;
                activity.deleteTemplate(false);
                return error;
            }
            // The copy is mutable, so later fills and renders can draw into canvasBitmap.
            resumeBitmap = resumeBitmap.copy(Bitmap.Config.ARGB_8888, true);

            String fileName = StoragePaths.getBackupPath(activity.template.label);
            File file = new File(fileName);
            Bitmap segmentBitmap = null;
            if (file.exists()) {
                segmentBitmap = BitmapLoader.decode(activity, Uri.fromFile(file));
            } else {
                // fall back to the bundled segment for template types 0 and 2
                if ((activity.template.source == 0) || (activity.template.source == 2)) {
                    String assetPath = StoragePaths.assetPath(activity.template.label);
                    segmentBitmap = BitmapLoader.loadAsset(activity, assetPath);
                } else {
                    // Other sources have no asset to fall back on, so a missing backup file ends
                    // the load with 5.
                    error = 5;
                    return error;
                }

            }
            if (segmentBitmap != null) {
                // set up the flood fill with painting and segment bitmaps
                activity.floodFill = new MomiFloodFill();
                activity.floodFill.setup(activity, resumeBitmap, segmentBitmap);
                // This task sets canvasBitmap only on success; on any error it is left untouched.
                activity.canvasBitmap = resumeBitmap;
            } else {
                error = 5;
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = 2;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            error = 3;
        }
        return error;
    }

    @Override
    protected void onPostExecute(Integer result) {
        ProgressBarHelper.hideProgress(activity.progressBar);
        if (result == 0) {
            activity.canvasView.setImageBitmap(activity.canvasBitmap);
        } else {
            ToastUtil.showToast(ImageTaskManager.getTag(result));
            // exitReady is set before finish(), as SaveFileCallback also does when it closes the
            // activity.
            activity.exitReady = true;
            activity.finish();
        }
    }
}
