/*
 * Requests the details of one coloring template by its tlId from the API host rather than the CMS
 * host, signs the tlId alone, and parses the reply with TemplateDetailResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class TemplateDetailRequest extends BaseRequest {
    private String tlId;

    public TemplateDetailRequest(String tlId) {
        super();
        this.tlId = tlId;
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        paramsList.add(stringParam("tlId", tlId));
        // The sign must be computed from the exact tlId sent above.
        paramsList.add(stringParam("sign", computeSign(tlId)));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/momi/coloringTemplate/getTlDetail.action";
        return ApiConfig.buildApiUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new TemplateDetailResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
