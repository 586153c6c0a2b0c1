// Replacement for the maker's missing network library: the parsed JSON reply of a request.
package com.hisrv.lib.net;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_PARSE = -1000;

	public int errorCode;
	public String errorMessage;
	/** The request's tag, e.g. the list type WorksListRequest passes. */
	protected Object listType;
	private final byte[] body;

	public Response(byte[] body, Object tag) {
		this.body = body;
		this.listType = tag;
	}

	/** Sets the code; an error without a message gets the one HttpErrorMessages holds for it. */
	public void setCode(int code) {
		errorCode = code;
		if (code != 0 && errorMessage == null) {
			errorMessage = HttpErrorMessages.get(code);
		}
	}

	/** Parses the body, if any; a reply that is no JSON of the expected shape gives -1000. */
	void parse() {
		if (body == null) {
			return;
		}
		try {
			parseJson(new JSONObject(new String(body, StandardCharsets.UTF_8)));
		} catch (JSONException | RuntimeException e) {
			setCode(ERROR_PARSE);
		}
	}

	protected void parseJson(JSONObject json) throws JSONException {
		if (json.has("msg")) {
			errorMessage = json.getString("msg");
		}
		setCode(json.getInt("code"));
	}
}
