/*
 * Requests the app's config info with no params beyond the base ones; ConfigResponse parses the
 * reply.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

public class ConfigRequest extends BaseRequest {
    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.ConfigInfoPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new ConfigResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
