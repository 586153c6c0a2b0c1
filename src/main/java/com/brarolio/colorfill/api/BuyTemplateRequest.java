package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Result;

import java.util.List;

import org.apache.http.NameValuePair;

public class BuyTemplateRequest extends BaseRequest {

    private String templateId;

    public BuyTemplateRequest(String templateId) {
        this.templateId = templateId;
    }


    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(stringParam("", templateId));

        params.add(stringParam("sign", computeSign(templateId, AppInfo.getUid())));
    }

    @Override
    protected String getPath() {
        return ApiConfig.buildApiUrl("/momi/coloringTemplate/buyColoringTemplate.action");
    }

    @Override
    protected Result parseResponse(byte[] data, Object extend) {
        return new BuyTemplateResponse(data, extend);
    }

    @Override
    protected int getMethod() {
        return 1;
    }
}
