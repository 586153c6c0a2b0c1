/*
 * Builds the request that posts a comment on a works, optionally as a reply to another comment,
 * and hands the reply bytes to AddCommentResponse. The URL is resolved from ApiConfig's active API
 * host each time the path is asked for.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class AddCommentRequest extends BaseRequest {

    private String worksId;
    private String content;
    private String replyCommentId;

    public AddCommentRequest(String worksId, String content, String replyCommentId) {
        this.worksId = worksId;
        this.content = content;
        this.replyCommentId = replyCommentId;
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.AddCommentPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new AddCommentResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);

        list.add(stringParam("worksId", worksId));
        list.add(stringParam("content", content));
        // The reply target goes through addOptionalParam, while worksId and content are always
        // added with stringParam.
        addOptionalParam(list, "replyCommentId", replyCommentId);

        // Signed over worksId and AppInfo.getUid(), which is read at the moment the params are
        // built.
        list.add(stringParam("sign", computeSign(this.worksId, AppInfo.getUid())));
    }
}
