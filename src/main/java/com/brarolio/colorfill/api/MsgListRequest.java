/*
 * Fetches a page of messages of one category; the one-argument constructor asks with count 0 and
 * no lastId.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.data.Message2;

public class MsgListRequest extends BaseRequest {

	public Message2.MessageType category;
	public int count;
	public String lastId;

	public MsgListRequest(Message2.MessageType category) {
		this.category = category;
		this.count = 0;
		this.lastId = null;
	}

	public MsgListRequest(Message2.MessageType category, int count, String lastId) {
		this.category = category;
		this.count = count;
		this.lastId = lastId;
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		int categoryId = Message2.codeOf(category);
		params.add(intParam("category", categoryId));
		params.add(intParam("count", count));
		// lastId is sent only when set and is not part of the sign.
		addOptionalParam(params, "lastId", lastId);
		// The three values are sorted as text before hashing, e.g. uid "123", category 2 and count
		// 20 join as "123220"; uid must be non-null.
		params.add(stringParam("sign",
				computeSign(AppInfo.getUid(), String.valueOf(categoryId), String.valueOf(count))));
	}

	@Override
	protected String getRequestPath() {
		return ApiConfig.buildApiUrl("/momi/msg/getMsgList.action");
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new MsgListResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}
}
