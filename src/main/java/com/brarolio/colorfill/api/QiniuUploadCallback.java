/*
 * Checks the outcome of a Qiniu upload for an AbsQiniuRequest before it reaches the caller. A
 * failed result goes straight to the listener. A successful one stores the returned key on the
 * request and compares the Qiniu Etag of the local file with the hash from the server. On a match,
 * needUpload decides between the listener and uploadOwnerApp; a mismatch or an error while hashing
 * goes through uploadErrorByResult.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;
import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.utils.Logger;
import com.qiniu.android.utils.Etag;

import java.io.IOException;

class QiniuUploadCallback implements Request.Callback {

    final AbsQiniuRequest request;
    final Request.Callback listener;

    QiniuUploadCallback(AbsQiniuRequest request, Request.Callback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response result_) {
        /** 上传结果的前置判断流程:
         *  1. 结果出错直接返回
         *  2. 七牛Hash检测
         */

        Logger.debug("QiniuUploadRequest get Resp");
        if (result_.errorCode == 0) {
            UploadResult qiniuResp = (UploadResult) result_;
            request.remoteUrl = "" + qiniuResp.key;
            request.remoteKey = qiniuResp.key;
            try {
                // Etag.file reads and hashes the whole local file, so a file changed since the put
                // gives a mismatch and an unreadable one an IOException.
                if (Etag.file(request.filePath).equals(qiniuResp.hash)) {
                    Logger.debug("QiniuUploadResponse OK");
                    if (request.needUpload) {
                        listener.onResponse(result_);
                    } else
                        request.uploadOwnerApp(listener);
                } else {
                    Logger.debug("QiniuUploadResponse different hash");
                    request.uploadErrorByResult(result_, listener);
                }
            } catch (NullPointerException e) {
                Logger.debug("QiniuUploadResponse NULLPOINTER");
                e.printStackTrace();
                request.uploadErrorByResult(result_, listener);
            } catch (IOException e) {
                e.printStackTrace();
                request.uploadErrorByResult(result_, listener);
            }
        } else {
            Logger.debug("QiniuUploadResponse not OK");
            listener.onResponse(result_);
        }
    }

}
