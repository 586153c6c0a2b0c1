/*
 * Updates the user's profile, uploading a new avatar file first when the profile carries one. The
 * constructor copies the packed profile fields and registers the avatar path with setFilePath, so
 * execute in AbsQiniuRequest takes the upload branch; addParams later sends the remote key rather
 * than the local path.
 */
package com.brarolio.colorfill.api;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.data.UserProfile;

/**
 * User fields arrive packed in UserProfile; the note beside each member gives its source
 * field.
 */
public class ModifyUserInfoRequest extends AbsQiniuRequest {

	private String userId; // 用到了 UserProfile.title
	private String avatarUrl; // 用到了 UserProfile.ownerTid
	private String nickname; // 用到了 UserProfile.author
	private int sex; // 用到了 UserProfile.count
	private String birthday; // 用到了 UserProfile.addTime
	private String territory; // 用到了 UserProfile.note
	private String city; // 用到了 UserProfile.keywords
	private String signature; // 用到了 UserProfile.updateTime

	public ModifyUserInfoRequest(UserProfile t) {
		userId = t.title;
		sex = t.count;
		nickname = t.author;
		avatarUrl = t.ownerTid;
		// An empty or null avatar path skips setFilePath, so the request goes straight to the
		// plain flow.
		if (!TextUtils.isEmpty(avatarUrl)) {
			setFilePath(t.ownerTid);
		}
		birthday = t.addTime;
		territory = t.note;
		city = t.keywords;
		signature = t.updateTime;
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		params.add(stringParam("nickname", nickname));
		// With no avatar path, or no remote key yet, the avatarUrl parameter is left out.
		String newAvatarId = TextUtils.isEmpty(avatarUrl) ? null : getRemoteKey();
		addOptionalParam(params, "avatarUrl", newAvatarId);
		// sex is boxed from an int and never null, so it is always sent, for example 0 as "0".
		addOptionalParam(params, "sex", sex);
		addOptionalParam(params, "birthday", birthday);
		addOptionalParam(params, "territory", territory);
		addOptionalParam(params, "city", city);
		addOptionalParam(params, "signature", signature);

		// The sign covers userId alone; a single entry is never compared while sorting, so a null
		// userId is hashed as "null" plus the secret.
		params.add(stringParam("sign", computeSign(userId)));
	}

	@Override
	protected String getRequestPath() {
		return ApiConfig.buildApiUrl("/momi/user/modifyUserInfo.action");
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new ModifyUserInfoResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}

}
