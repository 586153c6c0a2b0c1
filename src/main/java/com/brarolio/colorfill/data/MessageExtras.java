/*
 * Decodes a JSON action into a type and its optional string arguments, using str for each argument
 * so absent and JSON-null keys both become null.
 */
package com.brarolio.colorfill.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What opening a message or a push does: "actionType" 0 none, 1 web page (url), 2 profile (uid),
 * 3 work detail (pid, initialSize), 4 shop (shopId).
 */
public class MessageExtras implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum ActionType {
		NONE, WEB, PROFILE, PAINT_DETAIL, SHOP
	}

	public ActionType type;
	public String pid;
	public String uid;
	public String url;
	public String shopId;
	public String initialSize;

	public MessageExtras(JSONObject json) {
		int code = json.optInt("actionType");
		// actionType is used as the enum index: 0, a missing key, negatives and values of 5 or
		// more all give NONE; e.g. 3 gives PAINT_DETAIL.
		type = code > 0 && code < ActionType.values().length ? ActionType.values()[code] : ActionType.NONE;
		pid = str(json, "pid");
		uid = str(json, "uid");
		url = str(json, "url");
		shopId = str(json, "shopId");
		initialSize = str(json, "initialSize");
	}

	/** A string value, null when absent or JSON null. */
	static String str(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}
}
