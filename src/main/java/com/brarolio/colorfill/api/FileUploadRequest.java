package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Result;
import com.qiniu.android.storage.UpProgressHandler;

public class FileUploadRequest extends AbsQiniuRequest {

    public FileUploadRequest(String filePath, UpProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
        setNeedUpload(true);
        setFilePath(filePath);
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    protected Result parseResponse(byte[] data, Object extend) {
        return null;
    }

    @Override
    protected int getMethod() {
        return 1;
    }
}
