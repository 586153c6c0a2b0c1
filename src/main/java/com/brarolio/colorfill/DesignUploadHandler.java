/*
 * Handles the file-upload response from the preview screen and, when it succeeds, starts the works
 * upload whose result goes to DesignUploadFinishHandler.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UploadProductWorksRequest;
import com.brarolio.colorfill.api.UploadResult;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * First of two chained requests. On success it sends the works request, passing filePath and
 * productId through.
 */
class DesignUploadHandler implements Request.Callback {
    /**
     * The preview activity, also reached by DesignUploadFinishHandler through this handler to
     * report and finish.
     */
    final DesignPreviewActivity activity;
    final String filePath;
    final int productId;

    DesignUploadHandler(DesignPreviewActivity activity, String filePath, int productId) {
        this.activity = activity;
        this.filePath = filePath;
        this.productId = productId;
    }

    @Override
    public void onResponse(Response response) {
        // The first loading dialog is closed before a new one is shown for the follow-up request.
        LoadingDialog.dismiss();
        if (response.errorCode == 0) {
            UploadResult data = (UploadResult) response;
            // The upload result's key is passed on as the url of the works request.
            String url = data.key;
            LoadingDialog.show(activity);
            // tlId and remarkId are read from the activity now, not when this handler was built,
            // so their values at response time are sent.
            new UploadProductWorksRequest(url, filePath, activity.tlId, productId, activity.remarkId, null).execute(
                    new DesignUploadFinishHandler(this));
        } else {
            // On failure the chain stops after the toast and the works request is never sent.
            ToastUtil.showToast(response.errorMessage);
        }
    }
}
