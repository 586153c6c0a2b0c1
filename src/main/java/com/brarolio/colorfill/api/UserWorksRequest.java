/*
 * Builds a paged request for one user's works, with worksType choosing between two list endpoints;
 * UserWorksResponse parses either reply.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class UserWorksRequest extends BaseRequest {

    private String userId;
    private int count;
    private String lastId;

    private int worksType; // 1 作品列表，其他 商品作品列表

    /**
     * First-page form: count 0 and lastId null.
     */
    public UserWorksRequest(String userId, int worksType) {
        this.userId = userId;
        this.count = 0;
        this.worksType = worksType;
    }


    public UserWorksRequest(String userId, int count, String lastId, int worksType) {
        this.userId = userId;
        this.count = count;
        this.lastId = lastId;
        this.worksType = worksType;
    }

    @Override
    protected String getRequestPath() {
        // Only worksType 1 picks the works list; any other value, 0 or 2 alike, picks the product
        // works list.
        return ApiConfig.buildApiUrl(this.worksType == 1 ? ApiConfig.UserWorksListPath : ApiConfig.UserProductWorksListPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new UserWorksResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);
        list.add(stringParam("userId", userId));
        list.add(intParam("count", this.count));
        addOptionalParam(list, "lastId", lastId);
        // Signed over userId and the decimal text of count, so a count of 20 signs over userId and
        // "20".
        list.add(stringParam("sign", computeSign(userId, String.valueOf(count))));
    }
}
