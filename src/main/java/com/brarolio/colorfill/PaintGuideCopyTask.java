/*
 * Background task that makes sure a template image file exists locally, copying it from a bundled
 * asset when missing. On success it opens PaintGuideActivity for a result and passes the template
 * along; failures show a toast.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AsyncTaskBase;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.ToastUtil;

import java.io.File;

class PaintGuideCopyTask extends AsyncTaskBase<String, Void, Integer> {
    final MainActivity activity;
    final TemplateInfo template;

    PaintGuideCopyTask(MainActivity activity, TemplateInfo template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    protected void onTaskStart() {
    }

    @Override
    protected Integer runTask(String... params) {
        // params[0] is used as a full File path and params[1] as the asset name, so both must be
        // supplied.
        String imageName = params[0];
        String templateAsset = params[1];
        try {
            File localImage = new File(imageName);
            if (!localImage.exists()) {
                AndroidUtils.copyAsset(activity, StoragePaths.assetPath(templateAsset), localImage);
            }
            return 0;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // An OutOfMemoryError during the copy becomes result code 3, which onTaskResult turns
            // into toast text through ImageTaskManager.getTag.
            return 3;
        }
    }

    @Override
    protected void onTaskResult(Integer result) {
        if (result == 0) {
            // Open the paint guide.
            Intent intent = new Intent(activity, PaintGuideActivity.class);
            intent.putExtra("template", template);
            // The result comes back to MainActivity under request code 1005.
            activity.startActivityForResult(intent, 1005);
        } else {
            ToastUtil.showToast(ImageTaskManager.getTag(result));
        }
    }
}
