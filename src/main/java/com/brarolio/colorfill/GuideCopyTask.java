/*
 * Background task that makes sure a tutorial image file exists, copying it from a bundled asset
 * only when it is absent. On success it opens MainActivity in its tutorial category and finishes
 * the guide activity; on failure it shows a toast.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AsyncTaskBase;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.ToastUtil;

import java.io.File;

class GuideCopyTask extends AsyncTaskBase<String, Void, Integer> {
    final GuideBeginActivity activity;
    
    GuideCopyTask(GuideBeginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected void onTaskStart() {
    }
    
    @Override
    protected Integer runTask(String... params) {
        // params must hold at least two entries: the destination file path, then the asset name
        // that StoragePaths.assetPath turns into a path.
        String imagePath = params[0];
        String templateAsset = params[1];
        try {
            File localImage = new File(imagePath);
            // An existing file is kept as is, so running the task again does no copying.
            if (!localImage.exists()) {
                AndroidUtils.copyAsset(activity, StoragePaths.assetPath(templateAsset), localImage);
            }
            return 0;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Only OutOfMemoryError is turned into a result code here; onTaskResult hands that
            // code to ImageTaskManager.getTag for the toast text.
            return 3;
        }
    }

    @Override
    protected void onTaskResult(Integer result) {
        if (result == 0) {
            // Jump to the main activity. 
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("start_ype", MainActivity.START_TYPE_CATEGORY);
            intent.putExtra("start_category", MainActivity.START_CATEGORY_TUTORIAL);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtil.showToast(ImageTaskManager.getTag(result));
        }
    }
}
