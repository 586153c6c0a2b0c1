/*
 * Base for the API responses. parseJson reads the envelope's code, and when it is 0 takes the
 * "result" object. That object is then passed to the subclass's parseData, or only the server's
 * reason is kept. Subclasses share helpers for optional strings, integer defaults, image-host
 * rewriting and comment parsing.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.CommentItem;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.hisrv.lib.net.Response;

public abstract class BaseResponse extends Response {

	/**
	 * The status value that means success.
	 */
	public static final int CODE_OK = 0;

	/**
	 * Stays 0 when the result has no status field.
	 */
	public int status;
	/**
	 * Set only when status is non-zero and the result has a reason; null otherwise.
	 */
	public String reason;

	public BaseResponse(byte[] body, Object tag) {
		super(body, tag);
	}

	@Override
	protected void parseJson(JSONObject json) throws JSONException {
		// The envelope code decides everything below; when it is non-zero, only msg is read and no
		// data is parsed.
		setCode(json.getInt("code"));
		if (errorCode == 0) {
			JSONObject data = json.getJSONObject("result");
			// There are three cases. Status 0 parses the data. A non-zero status with a reason
			// stores only the reason. A non-zero status without a reason, or no status at all,
			// still parses the data. For example, status 3 with reason "x" leaves all data fields
			// unset.
			if (data.has("status")) {
				status = data.getInt("status");
				if (status == CODE_OK) {
					parseData(data);
				} else if (data.has("reason")) {
					reason = data.getString("reason");
				} else {
					parseData(data);
				}
			} else {
				parseData(data);
			}
		} else {
			errorMessage = json.getString("msg");
		}
	}

	protected abstract void parseData(JSONObject json) throws JSONException;

	/**
	 * Returns null instead of throwing when the key is absent.
	 */
	protected String optString(JSONObject json, String key) throws JSONException {
		return json.has(key) ? json.getString(key) : null;
	}

	protected int getIntOrZero(JSONObject json, String field) throws JSONException {
		return getIntOr(json, field, 0);
	}

	/**
	 * The default is returned only when the field is absent; a present non-integer value still
	 * throws.
	 */
	protected int getIntOr(JSONObject json, String field, int defValue) throws JSONException {
		return json.has(field) ? json.getInt(field) : defValue;
	}

	/**
	 * Moves image URLs on the listed hosts to the configured work or template server and leaves
	 * every other URL as it is. Nothing changes unless both servers and the URL are non-empty.
	 */
	protected String rewriteUrl(String url) {
		String serverW = AppInfo.getImageServerW();
		String serverT = AppInfo.getImageServerT();
		if (!TextUtils.isEmpty(serverW) && !TextUtils.isEmpty(serverT) && !TextUtils.isEmpty(url)) {
			//作品
			if (url.startsWith("http://cdn-w1.example") || 
					url.startsWith("http://cdn-w2.example") || 
					url.startsWith("http://cdn-w3.example")) {
				url = url.replaceFirst("^(https?://)[^/]*", serverW);
			}
			//模板
			else if (url.startsWith("http://cdn-t1.example") || 
					url.startsWith("http://cdn-t2.example") ||
					url.startsWith("http://cdn-t3.example")) {
				url = url.replaceFirst("^(https?://)[^/]*", serverT);
			}
		}
		return url;
	}

	/** One comment as the server sends it (also the reply to addComment). */
	protected CommentItem parseComment(JSONObject item) throws JSONException {
		CommentItem comment = new CommentItem();

		// Fields read with get* are required and throw JSONException when missing. The avatar and
		// reply fields are optional and become null.
		comment.id =  item.getString("commentId");
		comment.uid = item.getString("uid");
		comment.content = item.getString("content");
		comment.worksId = item.getString("worksId");
		comment.createTime = item.getLong("createTime");
		comment.createTimeStr = item.getString("createTimeStr");
		comment.userName =  item.getString("nickname");
		// A missing avatarUrl stays null: TextUtils.isEmpty(null) is true, so rewriteUrl returns
		// it unchanged.
		comment.avatarUrl = rewriteUrl(optString(item, "avatarUrl"));

		comment.replyCommentId = optString(item, "replyCommentId");
		comment.replyUserId =  optString(item, "replyUid");
		comment.replyUserNickname = optString(item, "replyUserNickname");
		return comment;
	}
}
