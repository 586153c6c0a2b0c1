/*
 * Completes ImageFrameLayout.setFinalText. When the download finishes it closes the loading
 * dialog. On result 0 it decodes the file saved at ORIGIN_IMAGE_PATH and hands it to the frame's
 * setMaterialBitmap; otherwise it shows a download-failed toast.
 */
package com.brarolio.colorfill.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class MaterialLoadCallback implements DownloadTask.DownloadListener {
    final ImageFrameLayout imageFrame;

    MaterialLoadCallback(ImageFrameLayout frameLayout) {
        imageFrame = frameLayout;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinished(int res, int httpStatus) {
        LoadingDialog.dismiss();
        if (res == 0) {
            // BitmapFactory.decodeFile returns null if the file cannot be decoded, so
            // setMaterialBitmap can receive null.
            Bitmap materialBitmap = BitmapFactory.decodeFile(CustomImageSource.ORIGIN_IMAGE_PATH);
            imageFrame.setMaterialBitmap(materialBitmap);
        } else {
            ToastUtil.showToastResId(R.string.download_failed);
        }
    }
}
