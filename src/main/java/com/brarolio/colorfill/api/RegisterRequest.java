/*
 * Builds the register call: social account fields, an optional password and socialInfo, and
 * profile fields copied from a UserProfile. The avatar is a local file. When the profile gives
 * one, its path becomes the AbsQiniuRequest file path, and the param sent is the value of
 * getRemoteKey() rather than the path. The reply is parsed by RegisterResponse.
 */
package com.brarolio.colorfill.api;

import android.text.TextUtils;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.data.UserProfile;

import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterRequest extends AbsQiniuRequest {

    private int socialType;
    private String socialUid;
    private String password;
    private String socialInfo;

    private int gender;
    private String nickname;
    /**
     * 头像通过七牛上传, 使用filePath来记录上传的头像路径
     */
    private String avatarUrl;
    private String userInfo;
    private String territory;
    private String city;
    private String signature;

    public RegisterRequest(UserProfile description,
                           int socialType, String socialUid, /* @Nullable */ String password, String socialInfo) {
        this.socialType = socialType;
        this.socialUid = socialUid;
        this.password = password;
        this.socialInfo = socialInfo;
        // Profile fields reach the request under other names: gender from count, nickname from
        // author, the avatar path from ownerTid, territory from note, city from keywords and
        // signature from updateTime.
        this.gender = description.count;
        this.nickname = description.author;
        this.avatarUrl = description.ownerTid;
        // With an empty or null avatar path, no file path is set and the avatarUrl param gets
        // null.
        if (!TextUtils.isEmpty(avatarUrl)) {
            setFilePath(description.ownerTid);
        }
        this.userInfo = description.addTime;
        this.territory = description.note;
        this.city = description.keywords;
        this.signature = description.updateTime;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(stringParam("socialUid", socialUid));
        params.add(intParam("socialType", socialType));
        addOptionalParam(params, "socialInfo", socialInfo);
        addOptionalParam(params, "password", password);
        params.add(stringParam("nickname", nickname));
        addOptionalParam(params, "avatarUrl", TextUtils.isEmpty(avatarUrl)? null : getRemoteKey());
        addOptionalParam(params, "", Integer.valueOf(gender));
        addOptionalParam(params, "territory", territory);
        addOptionalParam(params, "city", city);
        addOptionalParam(params, "signature", signature);

        // Here the sign takes the uid first and the type second, the reverse of the order in
        // LoginRequest.
        params.add(stringParam("sign", computeSign(socialUid, String.valueOf(socialType))));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/user/register.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new RegisterResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

}
