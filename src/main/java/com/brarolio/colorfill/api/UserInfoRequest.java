/*
 * Builds the request for one user's info by userId; the reply bytes go to UserInfoResponse, and
 * the URL follows ApiConfig's active API host.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class UserInfoRequest extends BaseRequest{
    private String userId;
    public UserInfoRequest(String userId){
        this.userId = userId;
    }
    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.UserInfoPath);
    }
    @Override
    protected Response createResponse(byte[] bytes, Object o) {
        return new UserInfoResponse(bytes, o);
    }
    @Override
    protected int getHttpMethod() {
        return 1;
    }
    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);
        list.add(stringParam("userId", userId));
        // Signed over userId alone, without AppInfo.getUid().
        list.add(stringParam("sign", computeSign(userId)));
    }
}
