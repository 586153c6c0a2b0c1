/*
 * Parses the message list reply into Message2 objects plus a hasMore flag, reading title and
 * content as lists of MessageText.
 */
package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.Message2;
import com.brarolio.colorfill.data.MessageExtras;

public class MsgListResponse extends BaseResponse {

	public List<Message2> msgs;
	public boolean hasMore;

	public MsgListResponse(byte[] body, Object tag) {
		super(body, tag);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		msgs = new ArrayList<Message2>();

		// msgList and hasMore are required; a missing one throws JSONException after msgs has
		// already been replaced by a new empty list.
		JSONArray array = json.getJSONArray("msgList");
		hasMore = json.getBoolean("hasMore");

		for (int i = 0; i < array.length(); ++i) {
			JSONObject jsonO = array.getJSONObject(i);
			Message2 m = new Message2();
			m.id = jsonO.getString("id");
			m.type = Message2.typeFromCode(jsonO.getInt("type"));
			m.createTime = jsonO.getLong("createTime");
			// Only isRead equal to 1 counts as read; 0 or any other number is unread.
			m.read = jsonO.getInt("isRead") == 1;
			// A missing imgUrl becomes an empty string before rewriteUrl, since org.json optString
			// defaults to "".
			m.imageUrl = rewriteUrl(jsonO.optString("imgUrl"));
			m.action = new MessageExtras(jsonO);
			m.title = parseEntries(jsonO, "title");
			m.content = parseEntries(jsonO, "content");
			msgs.add(m);
		}
	}

	private List<Message2.MessageText> parseEntries(JSONObject obj, String key)
			throws JSONException {
		List<Message2.MessageText> entries = new ArrayList<Message2.MessageText>();
		JSONArray jsonArray = obj.optJSONArray(key);
		// A missing or non-array key yields null rather than an empty list, so callers must check
		// title and content for null.
		if (jsonArray == null) {
			entries = null;
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				entries.add(new Message2.MessageText(item));

			}
		}
		return entries;
	}
}
