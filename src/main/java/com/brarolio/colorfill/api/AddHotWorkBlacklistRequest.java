/*
 * Builds the signed request that adds one work, identified by its id, to the hot works blacklist
 * on the CMS host, and wraps the reply in AddHotWorkBlacklistResponse. The overrides give
 * BaseRequest the parameters, path, method code and reply type.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class AddHotWorkBlacklistRequest extends BaseRequest {
    private String worksId;

    public AddHotWorkBlacklistRequest(String id) {
        super();
        worksId = id;
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        // The sign is computed from the same worksId that is sent as id, so both parameters must
        // come from this field.
        paramsList.add(stringParam("id", worksId));
        paramsList.add(stringParam("sign", computeSign(worksId)));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/cms/square/addSpecifyWorksToHotWorksBlacklist.action";
        return ApiConfig.buildCmsUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new AddHotWorkBlacklistResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
