/*
 * Builds the paged request for a works' comments, and CommentsResponse parses the reply.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class CommentsRequest extends BaseRequest {

    private String worksId;
    private String lastId;
    private int count;
    private int size;

    /**
     * First-page form: count 0, no lastId, and size 0, so no size param is sent.
     */
    public CommentsRequest(String worksId) {
        this.worksId = worksId;
        this.count = 0;
        this.lastId = null;
        this.size = 0;
    }

    public CommentsRequest(String worksId, String lastId, int count, int size) {
        this.worksId = worksId;
        this.count = count;
        this.lastId = lastId;
        this.size = size;
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.GetCommentsPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new CommentsResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);

        list.add(stringParam("worksId", worksId));
        // count is always sent, and its decimal text is also signed together with worksId, so a
        // count of 20 signs over worksId and "20".
        list.add(intParam("count", count));
        addOptionalParam(list, "lastId", lastId);

        // A size of 0 is treated as unset, and the param is left out.
        if (size != 0) {
            list.add(intParam("size", size));
        }
        list.add(stringParam("sign", computeSign(worksId, String.valueOf(count))));
    }
}
