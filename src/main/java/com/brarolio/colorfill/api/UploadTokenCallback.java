/*
 * Receives the upload-token reply for QiniuUploader, decrypts the token with CipherUtils and
 * starts the file put through uploadFile. If the token request failed, its error code and message
 * are copied into a fresh UploadResult for the listener. If decryption or starting the put throws,
 * the listener gets errorCode -2.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.utils.CipherUtils;
import com.brarolio.colorfill.utils.Logger;

class UploadTokenCallback implements Request.Callback {

    final QiniuUploader uploader;
    final Request.Callback listener;

    UploadTokenCallback(QiniuUploader uploader, Request.Callback listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response result_) {
        Logger.debug("get pass response");
        // The cast relies on the reply coming from UploadTokenRequest, whose createResponse builds
        // an UploadTokenResponse.
        UploadTokenResponse resp = (UploadTokenResponse) result_;
        UploadResult result = new UploadResult();
        if (resp.errorCode == 0) {
            Logger.debug("get pass response OK");
            try {
                String key = CipherUtils.decrypt(resp.encryptedToken, "");
                Logger.debug("get pass decrypt");
                uploader.uploadFile(key, listener);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(Logger.stackTraceOf(e));
                result.errorCode = -2;
                listener.onResponse(result);
            }
        } else {
            Logger.debug("get pass response error: " + resp.errorCode);
            result.errorCode = resp.errorCode;
            result.errorMessage = resp.errorMessage;
            listener.onResponse(result);
        }
    }

}
