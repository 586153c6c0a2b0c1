/*
 * Download listener for a FrameTextImgView. A result code of 0 tells the view its image is ready,
 * and any other code shows a download-failed toast. Progress is ignored, and only the result code
 * decides the outcome.
 */
package com.brarolio.colorfill.widgets;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.ToastUtil;

class ImageLoadCallback implements DownloadTask.DownloadListener {
    final FrameTextImgView frameView;

    ImageLoadCallback(FrameTextImgView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinished(int res, int httpStatus) {
        if(0 == res){
            frameView.onImageDownloaded();
        }
        else {
            ToastUtil.showToastResId(R.string.download_failed);
        }
    }
}
