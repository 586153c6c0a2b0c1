/*
 * Parses one page of user search results into FollowUser objects with uid, nickname, follow state
 * and a rewritten avatar url, plus the hasMore flag.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.FollowUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserResponse extends BaseResponse {

    public List<FollowUser> users;

    public boolean hasMore;

    public SearchUserResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {

        JSONArray list = data.getJSONArray("users");
        users = new ArrayList<FollowUser>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.getJSONObject(i);
            FollowUser user = new FollowUser();
            user.uid = u.getString("uid");
            user.nickname = u.getString("nickname");
            user.followed =  u.getBoolean("isFollowing");
            // avatarUrl is read with optString, while every other key goes through a getter that
            // throws JSONException when the key is absent.
            user.avatarUrl = rewriteUrl(optString(u, "avatarUrl"));
            users.add(user);
        }

        // hasMore is read after the loop, so an entry that fails to parse leaves it at its default
        // false.
        hasMore = data.getBoolean("hasMore");
    }
}
