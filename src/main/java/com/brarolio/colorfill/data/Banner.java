/*
 * Reads a banner from one JSON object: text defaults to an empty string, and linkType is WEB only
 * when the key matches "web" in any case and a url is present.
 */
package com.brarolio.colorfill.data;

import org.json.JSONObject;

/**
 * The square's text banner, from the config reply: {"text", "url", "linkType"} ("web" opens url).
 */
public class Banner {
	public enum LinkType {
		NONE, WEB
	}

	public String text;
	public String url;
	public LinkType linkType;

	public Banner(JSONObject obj) {
		text = obj.optString("text");
		url = MessageExtras.str(obj, "url");
		linkType = "web".equalsIgnoreCase(obj.optString("linkType")) && url != null ? LinkType.WEB : LinkType.NONE;
	}
}
