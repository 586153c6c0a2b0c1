/*
 * Request that posts an order id and a payment channel to the charge endpoint, and parses the
 * reply as a ChargeResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

/**
 * Asks the server for a Ping++ charge that pays one order through the given channel.
 */
public class ChargeRequest extends BaseRequest {
    private String orderId;
    private String channel;

    public ChargeRequest(String orderId, String channel) {
        this.orderId = orderId;
        this.channel = channel;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        // The shared base parameters are added first, before this request's own.
        super.addParams(params);
        params.add(stringParam("orderId", orderId));
        params.add(stringParam("channel", channel));
        // The sign covers the current user id and the order id, but not the channel.
        params.add(stringParam("sign", computeSign(AppInfo.getUid(), orderId)));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.ClientPingppChargePath);
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new ChargeResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        // The same method code that the other requests in this package return.
        return 1;
    }
}
