package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * If the image was successfully generated, then we open a dialog to show
 * the preview and what to do with it.
 * 
 */
class ShareDetailCallback implements ShareHelper.ShareCallback {

    final PaintDetailActivity activity;


    ShareDetailCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(int error, String errorMessage, String workPath) {
        LoadingDialog.dismiss();
        // On success the generated image path and the painting's template name go to ShareDialog.
        if (error == 0) {
            Intent intent = new Intent(activity, ShareDialog.class);
            intent.putExtra("path", workPath);
            intent.putExtra("label", activity.paint.templateName);
            activity.startActivity(intent);
            // The slide animation applies to the share dialog just started.
            activity.overridePendingTransition(R.anim.pull_up_from_bottom,
                R.anim.push_out_to_bottom);
        } else {
            ToastUtil.showToast(errorMessage);
        }
    }

}
