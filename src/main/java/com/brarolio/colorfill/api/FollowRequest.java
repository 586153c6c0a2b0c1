/*
 * Request that follows or unfollows one user. The boolean picks the endpoint, and the parameters
 * are the same either way.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

/**
 * Follows or unfollows a user.
 */
public class FollowRequest extends BaseRequest {

    private String userId;
    private boolean follow;

    public FollowRequest(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);
        params.add(stringParam("userId", userId));
        // The sign covers the target user's id and the current user's id. AppInfo.getUid() is read
        // when the parameters are built, not in the constructor.
        params.add(stringParam("sign", computeSign(userId, AppInfo.getUid())));
    }

    @Override
    protected String getRequestPath() {
        // Only the path differs between following and unfollowing.
        return ApiConfig.buildApiUrl(follow ? ApiConfig.FollowUserPath : ApiConfig.UnfollowUserPath);
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new FollowResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
