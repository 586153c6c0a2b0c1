/*
 * Builds a works deletion in one of two forms chosen by isSpecify; both forms are parsed by
 * DeletePaintResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class DeleteWorksRequest extends BaseRequest {

    private String worksId;

    private boolean isSpecify;

    public DeleteWorksRequest(String worksId, boolean isSpecify) {
        this.worksId = worksId;
        this.isSpecify = isSpecify;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);
        list.add(stringParam("worksId", worksId));
        // With isSpecify, the request goes to the CMS delete path and is signed over worksId
        // alone. Otherwise it goes to the API delete path and is signed over AppInfo.getUid() and
        // worksId.
        list.add(stringParam("sign", isSpecify ? computeSign(worksId) : computeSign(AppInfo.getUid(), worksId)));
    }

    @Override
    protected String getRequestPath() {
        return isSpecify ? ApiConfig.buildCmsUrl(ApiConfig.DeleteSpecifyWorksPath) : ApiConfig.buildApiUrl(ApiConfig.DeleteWorksPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new DeletePaintResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

}
