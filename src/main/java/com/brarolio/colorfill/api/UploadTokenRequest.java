/*
 * Asks the app server for a Qiniu upload token; only base params are sent and the reply is parsed
 * into UploadTokenResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

public class UploadTokenRequest extends BaseRequest {

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new UploadTokenResponse(data, extend);
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/qiniu/getUploadToken.action");
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

}
