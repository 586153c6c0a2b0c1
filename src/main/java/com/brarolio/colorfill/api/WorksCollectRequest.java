/*
 * Adds a works to, or removes it from, the collection, with isCollect choosing the endpoint; both
 * directions use WorksCollectResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class WorksCollectRequest extends BaseRequest {

    private String worksId;
    private boolean isCollect;

    public WorksCollectRequest(String worksId, boolean collect) {
        this.worksId = worksId;
        isCollect = collect;
    }

    @Override
    protected String getRequestPath() {
        return this.isCollect ? ApiConfig.buildApiUrl(ApiConfig.CollectWorksPath) : ApiConfig.buildApiUrl(ApiConfig.RemoveCollectWorksPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new WorksCollectResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);

        list.add(stringParam("worksId", worksId));
        // The params are the same for both directions: worksId, then a sign over worksId and
        // AppInfo.getUid().
        list.add(stringParam("sign", computeSign(worksId, AppInfo.getUid())));
    }
}
