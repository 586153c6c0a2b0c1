/*
 * Requests the base info of all products, adding a territory param chosen by whether AndroidUtils
 * reports a Chinese locale. The reply is parsed into ProductListResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.utils.AndroidUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class ProductListRequest extends BaseRequest {

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/product/getAllProductBaseInfo.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new ProductListResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    /**
     * Only the base params and territory are sent; unlike the login and report calls, no sign is
     * added here.
     */
    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);
        params.add(stringParam("territory", AndroidUtils.isChineseLocale()? "" : ""));
    }
}
