/*
 * Requests all template types. Only the base params are sent, with no sign, and the reply is
 * parsed into TlTypesResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import java.util.List;

import org.apache.http.NameValuePair;

public class TlTypesRequest extends BaseRequest {

    @Override
    protected void addParams(List<NameValuePair> params) {
        // Adds nothing, so the request carries exactly what BaseRequest adds.
        super.addParams(params);
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/coloringTemplate/getAllTlTypeInfo.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new TlTypesResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
