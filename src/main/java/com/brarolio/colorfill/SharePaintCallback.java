package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * context is the activity captured when sharing began; it starts the share dialog and sets the
 * transition, so a fragment detached meanwhile is not needed.
 */
class SharePaintCallback implements ShareHelper.ShareCallback {

    final Context context;
    final PaintInfo paint;

    SharePaintCallback(Context _context, PaintInfo _paint) {
        context = _context;
        paint = _paint;
    }

    @Override
    public void onShareResult(int error, String errorMessage, String resultUrl) {
        // Closes the loading dialog shown in sharePaint, whatever the result.
        LoadingDialog.dismiss();
        if (error == 0) {
            Intent intent = new Intent(context, ShareDialog.class);
            // ShareDialog receives resultUrl under the key "path".
            intent.putExtra("path", resultUrl);
            intent.putExtra("label", paint.label);
            context.startActivity(intent);
            // This has to follow startActivity immediately to replace that launch's animation.
            ((Activity) context).overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom);
        } else {
            ToastUtil.showToast(errorMessage);
        }
    }
}
