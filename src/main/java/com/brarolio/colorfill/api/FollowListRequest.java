/*
 * Request for one page of the users a user follows, or of that user's followers. The enum picks
 * the endpoint, and both lists are parsed as SearchUserResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

/**
 * A page of the users one user follows, or of the users who follow them.
 */
public class FollowListRequest extends BaseRequest {

    public enum ListType { FOLLOWING, FOLLOWER }

    private ListType type;
    private String userId;
    /**
     * 0 when built with the two-argument constructor, and sent as-is.
     */
    private int count;
    /**
     * null when built with the two-argument constructor; passed to addOptionalParam.
     */
    private String lastId;

    public FollowListRequest(ListType type, String userId) {
        this(type, userId, 0, null);
    }

    public FollowListRequest(ListType type, String userId, int count, String lastId) {
        this.type = type;
        this.userId = userId;
        this.count = count;
        this.lastId = lastId;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);
        params.add(stringParam("userId", userId));
        params.add(intParam("count", count));
        addOptionalParam(params, "lastId", lastId);
        // The sign covers userId and count as text, such as "20", but not lastId or the list type.
        params.add(stringParam("sign", computeSign(userId, String.valueOf(count))));
    }

    @Override
    protected String getRequestPath() {
        // Any type other than FOLLOWING, null included, uses the followers path.
        return ApiConfig.buildApiUrl(type == ListType.FOLLOWING ? ApiConfig.FollowingUsersPath : ApiConfig.FollowersPath);
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        // Both list types share the user-search response parser.
        return new SearchUserResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
