/*
 * Reads either a single total of unread messages or three per-kind counts keyed "1", "2" and "3".
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadMsgCountResponse extends BaseResponse {

	private static final String KEY_LIKE = "1";
	private static final String KEY_GOODWORK = "2";
	private static final String KEY_COMMENT = "3";

	public int totalUnread;

	public int likeCount, goodworkCount, commentCount;

	public UnreadMsgCountResponse(byte[] body, Object tag) {
		super(body, tag);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// When the total is present the per-kind counts stay 0; otherwise all three keys are
		// required and totalUnread stays 0 rather than their sum.
		if (json.has("totalUnreadMsgCount")) {
			totalUnread = json.getInt("totalUnreadMsgCount");
		} else {
			likeCount = json.getInt(KEY_LIKE);
			goodworkCount = json.getInt(KEY_GOODWORK);
			commentCount = json.getInt(KEY_COMMENT);
		}

	}
}
