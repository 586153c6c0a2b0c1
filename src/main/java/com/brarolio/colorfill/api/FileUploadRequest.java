/*
 * Uploads one local file through the AbsQiniuRequest flow and passes along the given progress
 * handler.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;
import com.qiniu.android.storage.UpProgressHandler;

public class FileUploadRequest extends AbsQiniuRequest {

    public FileUploadRequest(String filePath, UpProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
        // With needUpload true, QiniuUploadCallback hands the result to the caller right after the
        // hash check instead of going on to uploadOwnerApp.
        setNeedUpload(true);
        setFilePath(filePath);
    }

    @Override
    protected String getRequestPath() {
        return null;
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
