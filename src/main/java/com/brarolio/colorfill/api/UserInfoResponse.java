/*
 * Copies the userInfo object of the reply into a UserProfile, one JSON key per field.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.UserProfile;

public class UserInfoResponse extends BaseResponse {
    public UserProfile userInfo;

    public UserInfoResponse(byte[] responeData, Object tag) {
        super(responeData, tag);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        userInfo = new UserProfile();
        // nickname, uid, followingUsersCount, followersCount, isFollowing and canWithdraw are read
        // with get calls and throw JSONException when missing. The rest go through optString or
        // getIntOrZero.
        JSONObject userInfoJson = data.getJSONObject("userInfo");
        // Keys map onto fields as written: nickname to author, uid to title, followingUsersCount
        // to level, followersCount to size, and isFollowing to locked. Below, sex goes to count
        // and accountBalance, kept as text, goes to productId.
        userInfo.author = userInfoJson.getString("nickname");
        userInfo.title = userInfoJson.getString("uid");
        userInfo.level = userInfoJson.getInt("followingUsersCount");
        userInfo.size = userInfoJson.getInt("followersCount");
        userInfo.locked = userInfoJson.getBoolean("isFollowing");

        userInfo.thumbUrl = rewriteUrl(optString(userInfoJson, "avatarSmallImgUrl"));
        userInfo.ownerName = rewriteUrl(optString(userInfoJson, "avatarImgUrl"));
        userInfo.ownerTid = rewriteUrl(optString(userInfoJson, "avatarOriImgUrl"));
        userInfo.count = getIntOrZero(userInfoJson, "sex");
        userInfo.category = optString(userInfoJson, "territoryName");
        userInfo.note = optString(userInfoJson, "territory");
        userInfo.keywords = optString(userInfoJson, "city");
        userInfo.updateTime = optString(userInfoJson, "signature");
        userInfo.productId = optString(userInfoJson, "accountBalance");
        userInfo.special =  userInfoJson.getBoolean("canWithdraw");
        userInfo.extra = optString(userInfoJson, "withdrawUrl");

    }
}
