/*
 * Builds the signed request that adds one work, identified by its id, to the hot works list on the
 * CMS host, and wraps the reply in AddHotWorkResponse. It differs from the blacklist request only
 * in its action path.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class AddHotWorkRequest extends BaseRequest {
    private String worksId;

    public AddHotWorkRequest(String id) {
        super();
        worksId = id;
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        // The sign is computed over the id alone, matching the value sent as id.
        paramsList.add(stringParam("id", worksId));
        paramsList.add(stringParam("sign", computeSign(worksId)));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/cms/square/addSpecifyWorksToHotWorksList.action";
        return ApiConfig.buildCmsUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new AddHotWorkResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
