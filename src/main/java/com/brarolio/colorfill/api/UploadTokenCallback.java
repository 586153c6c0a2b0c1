package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Result;
import com.hisrv.lib.net.callback.ResultCallback;
import com.brarolio.colorfill.utils.CipherUtils;
import com.brarolio.colorfill.utils.Logger;

class UploadTokenCallback implements ResultCallback {

    final QiniuUploader uploader;
    final ResultCallback listener;

    UploadTokenCallback(QiniuUploader uploader, ResultCallback listener) {
        this.uploader = uploader;
        this.listener = listener;
    }

    @Override
    public void onResult(Result result_) {
        Logger.debug("get pass response");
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
                listener.onResult(result);
            }
        } else {
            Logger.debug("get pass response error: " + resp.errorCode);
            result.errorCode = resp.errorCode;
            result.errorMsg = resp.errorMsg;
            listener.onResult(result);
        }
    }

}
