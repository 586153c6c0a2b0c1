/*
 * Requests one page of coloring templates of a given type. It sends type, count and an optional
 * lastId with no sign, and the reply is parsed into TlListResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import java.util.List;

import org.apache.http.NameValuePair;

public class TlListRequest extends BaseRequest {

    private String type;
    private int count;
    private String lastId;

    /**
     * The one-argument form sends count 0 and hands a null lastId to addOptionalParam.
     */
    public TlListRequest(String type) {
        this.type = type;
        this.count = 0;
        this.lastId = null;
    }

    public TlListRequest(String type, int count, String lastId) {
        this.type = type;
        this.count = count;
        this.lastId = lastId;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(stringParam("type", type));
        params.add(intParam("count", count));

        addOptionalParam(params, "lastId", lastId);
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/coloringTemplate/getSpecifyTypeTlList.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new TlListResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

}
