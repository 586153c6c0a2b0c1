/*
 * Sends a payment response string to the verify endpoint and maps the reply to
 * PayPalVerifyResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class PayPalVerifyRequest extends BaseRequest {

    private String response;

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);
        // The string is passed unchanged as the only extra param, and no sign is added here,
        // unlike most requests in this package.
        list.add(stringParam("response", response));
    }

    public PayPalVerifyRequest(String response) {
        this.response = response;
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.VerifyPaymentPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new PayPalVerifyResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
