package com.brarolio.colorfill.api;

import com.hisrv.lib.net.callback.ResultCallback;
import com.brarolio.colorfill.utils.Logger;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

public class QiniuUploader {

    private final String filePath;

    private UploadOptions options;

    public QiniuUploader(String filePath) {
        this.filePath = filePath;
    }

    public QiniuUploader(String filePath, UpProgressHandler handler) {
        this.filePath = filePath;
        if (handler != null) {
            options = new UploadOptions(null, null, true, handler, null);
        }
    }

    public void upload(ResultCallback callback) {
        fetchUploadToken(callback);
    }

    private void fetchUploadToken(ResultCallback callback) {
        Logger.debug("start, to get pass");
        UploadTokenRequest req = new UploadTokenRequest();
        req.execute(new UploadTokenCallback(this, callback));
    }

    final void uploadFile(String remoteToken, ResultCallback listener) {
        UploadResult result = new UploadResult();
        Logger.debug("start upload to qiniu");
        UploadManager uploader = new UploadManager();
        uploader.put(new File(filePath), null, remoteToken, new QiniuCompletionHandler(this, result, listener), options);
    }

}
