/*
 * Asks for unread message counts; isUnread true sends type "1", false sends "2", and the sign
 * covers the uid and that type, so uid must be non-null.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class UnreadMsgCountRequest extends BaseRequest {

	private boolean isUnread;

	public UnreadMsgCountRequest(boolean isUnread) {
		this.isUnread = isUnread;
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		String type = isUnread ? "1" : "2";
		params.add(stringParam("type", type));
		// Sorted as text, uid "123" and type "1" hash as "1" then "123", i.e. "1123" plus the
		// secret.
		params.add(stringParam("sign",
				computeSign(AppInfo.getUid(), type)));
	}

	@Override
	protected String getRequestPath() {
		return ApiConfig.buildApiUrl("/momi/msg/getUnreadMsgCount.action");
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new UnreadMsgCountResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}
}
