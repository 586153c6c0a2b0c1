/*
 * Receives the Qiniu SDK completion callback for one file put and fills the UploadResult made in
 * QiniuUploader.uploadFile, then passes it to the listener. An OK status with a code in the body
 * is taken as a server-reported result. An OK status without a code is taken as success with key
 * and hash, and any other status as an error holding that status code.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.utils.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

class QiniuCompletionHandler implements UpCompletionHandler {

    final QiniuUploader uploader;
    final UploadResult result;
    final Request.Callback listener;

    QiniuCompletionHandler(QiniuUploader uploader, UploadResult result, Request.Callback listener) {
        this.uploader = uploader;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Logger.debug("upload to qiniu complete");
        try {
            if (info.isOK()) {
                Logger.debug("");
                if (response.has("code")) {
                    int code = response.getInt("code");
                    Logger.debug("" + code);
                    result.errorCode = code;
                    // A code of 200 becomes 0, the success value that QiniuUploadCallback tests;
                    // any other code, e.g. 401, is kept as is.
                    result.errorCode = (result.errorCode == 200) ? 0 : result.errorCode;
                    result.errorMessage = response.getString("error");
                } else {
                    result.errorCode = 0;
                    result.key = response.getString("key");
                    result.hash = response.getString("hash");
                    Logger.debug("qiniu has no code, key is: " + result.key);
                }
            } else {
                Logger.debug("qiniu info error: " + info.statusCode);
                result.errorCode = info.statusCode;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body lacking the expected keys also lands here, because getString throws
            // JSONException.
            result.errorCode = -1000; //未能解析
        }

        listener.onResponse(result);
    }

}
