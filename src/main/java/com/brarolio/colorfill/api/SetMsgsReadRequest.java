/*
 * Marks messages read either by a list of ids (type "1") or by a whole message kind (type "2"),
 * chosen by the constructor used.
 */
package com.brarolio.colorfill.api;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.data.Message2;

public class SetMsgsReadRequest extends BaseRequest {

	private String[] ids;
	private String typeCode;
	private boolean byType;

	public SetMsgsReadRequest(String... ids) {
		byType = false;
		this.ids = ids;
	}

	public SetMsgsReadRequest(Message2.MessageType type) {
		byType = true;
		// LIKE, GOODWORK and COMMENT map to 1, 2 and 3, the same keys UnreadMsgCountResponse
		// reads; any other kind leaves typeCode null.
		if (type == Message2.MessageType.LIKE) {
			typeCode = "1";
		} else if (type == Message2.MessageType.GOODWORK) {
			typeCode = "2";
		} else if (type == Message2.MessageType.COMMENT) {
			typeCode = "3";
		}
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		String type = byType ? "2" : "1";
		params.add(stringParam("type", type));
		String param = "";
		if (byType) {
			param = typeCode;
		} else {
			for (String id : ids) {
				// Joins ids with commas, e.g. a, b, c gives "a,b,c"; an empty leading id is
				// dropped because the next id replaces the empty text, and no ids give "".
				param = TextUtils.isEmpty(param) ? id : (param + "," + id);
			}
		}
		params.add(stringParam("param", param));
		params.add(stringParam("sign",
				computeSign(type, param)));
	}

	@Override
	protected String getRequestPath() {
		return ApiConfig.buildApiUrl("/momi/msg/setMsgsRead.action");
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new SetMsgsReadResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}
}
