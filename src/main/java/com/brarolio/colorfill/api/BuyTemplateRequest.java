/*
 * Builds the purchase call for one coloring template. It sends the base params, the template id
 * and a sign computed from that id and the current uid from AppInfo, and the reply is handed to
 * BuyTemplateResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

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

        // The sign covers only the template id and the uid, in that order.
        params.add(stringParam("sign", computeSign(templateId, AppInfo.getUid())));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/coloringTemplate/buyColoringTemplate.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new BuyTemplateResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
