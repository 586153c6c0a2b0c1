/*
 * Share callback for the paint screen, created with a flag that picks the destination once the
 * image is saved.
 */
package com.brarolio.colorfill;

import android.content.Intent;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Once the image is saved, either sends it on directly or opens the share
 * dialog with it.
 * 
 */
class ShareSaveCallback implements ShareHelper.ShareCallback {
    final PaintActivity activity;
    final boolean flag;


    ShareSaveCallback(PaintActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onShareResult(int error, String errorMessage, String workPath) {
        LoadingDialog.dismiss();
        if (error == 0) {

            // When flag is true, the saved path goes to sendWeiboMessage with the app key;
            // otherwise ShareDialog opens with the path and the template label, sliding up from
            // the bottom.
            if (flag) {
                activity.sendWeiboMessage(AppInfo.getAppKey(), workPath);
            } else {
                Intent intent = new Intent(activity, ShareDialog.class);
                intent.putExtra("path", workPath);
                intent.putExtra("label", activity.template.label);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_up_from_bottom,
                    R.anim.push_out_to_bottom);
            }

        } else {
            // On failure only the message is shown, and neither destination is reached.
            ToastUtil.showToast(errorMessage);
        }
    }

}
