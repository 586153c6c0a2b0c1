package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Result;

import java.util.List;

import org.apache.http.NameValuePair;

public class TlTypesRequest extends BaseRequest {

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);
    }

    @Override
    protected String getPath() {
        return ApiConfig.buildApiUrl("/momi/coloringTemplate/getAllTlTypeInfo.action");
    }

    @Override
    protected Result parseResponse(byte[] data, Object extend) {
        return new TlTypesResponse(data, extend);
    }

    @Override
    protected int getMethod() {
        return 1;
    }
}
