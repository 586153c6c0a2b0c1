/*
 * Likes or unlikes a work: isAdd picks the add or remove endpoint, and both send worksId with a
 * sign over worksId and the user id.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class LikeWorksRequest extends BaseRequest {

	private String worksId;
	private boolean isAdd;
	public LikeWorksRequest(String worksId, boolean isAdd) {
		this.worksId = worksId;
		this.isAdd = isAdd;
	}

	@Override
	protected String getRequestPath() {
		return isAdd ? ApiConfig.buildApiUrl("/momi/worksLike/addLike.action") :
				ApiConfig.buildApiUrl("/momi/worksLike/removeLike.action");
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		// The two sign values are sorted before hashing, so the uid must be set; a null entry
		// among two makes the sort fail.
		params.add(stringParam("worksId", worksId));
		params.add(stringParam("sign", 
				computeSign(worksId, AppInfo.getUid())));
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new LikeWorksResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}
}
