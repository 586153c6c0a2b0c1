/*
 * Builds the request for the areas a product ships to. addParams appends productId and a sign
 * computed from it to the base parameters, the path comes from ApiConfig, and createResponse wraps
 * the reply bytes in a SupportAreasResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

/**
 * The areas a product can be shipped to.
 */
public class SupportAreasRequest extends BaseRequest {

    private String productId;

    public SupportAreasRequest(String productId) {
        this.productId = productId;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);
        params.add(stringParam("productId", productId));
        // The sign is computed from productId alone, each time the parameters are built, so it
        // always matches the id sent with it.
        params.add(stringParam("sign", computeSign(productId)));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.SupportAreasPath);
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new SupportAreasResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
