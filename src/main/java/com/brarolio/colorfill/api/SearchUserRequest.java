/*
 * Looks up users by nickname one page at a time. Each call sends the nickname, a count and, when
 * set, the lastId, and the reply is parsed into SearchUserResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 查询用户
 */
public class SearchUserRequest extends BaseRequest {

    private String nickname;
    private int count;
    public String lastId;

    public SearchUserRequest(String nickname) {
        this.nickname = nickname;
        // The one-argument form sends count 0 and leaves lastId null.
        this.count = 0;
    }

    public SearchUserRequest(String nickname, int count, String lastId) {
        this.nickname = nickname;
        this.count = count;
        this.lastId = lastId;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(stringParam("", nickname));
        params.add(intParam("count", count));

        addOptionalParam(params, "lastId", lastId);

        // Only the count is signed, not the nickname or lastId.
        params.add(stringParam("sign", computeSign(String.valueOf(count))));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/user/searchUserByNickname.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new SearchUserResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
