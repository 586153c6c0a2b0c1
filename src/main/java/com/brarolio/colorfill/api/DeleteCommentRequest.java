/*
 * Builds the request that deletes one works comment; it goes to the CMS host rather than the API
 * host, so it follows ActiveCmsUrl.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class DeleteCommentRequest extends BaseRequest {

    private String commentId;

    public DeleteCommentRequest(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);
        // The comment id is sent as worksCommentId, and the sign covers that id alone.
        list.add(stringParam("worksCommentId", commentId));
        list.add(stringParam("sign", computeSign(commentId)));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildCmsUrl(ApiConfig.DeleteSpecifyWorksCommentPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new DeleteCommentResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
