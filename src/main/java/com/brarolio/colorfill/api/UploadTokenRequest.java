package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Result;

public class UploadTokenRequest extends BaseRequest {

    @Override
    protected Result parseResponse(byte[] data, Object extend) {
        return new UploadTokenResponse(data, extend);
    }

    @Override
    protected String getPath() {
        return ApiConfig.buildApiUrl("/momi/qiniu/getUploadToken.action");
    }

    @Override
    protected int getMethod() {
        return 1;
    }

}
