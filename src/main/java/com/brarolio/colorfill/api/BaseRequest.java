/*
 * Base for the app's HTTP requests: it adds the shared client parameters to every request and
 * builds the sign value that subclasses attach. Each subclass here calls super.addParams first,
 * then adds its own fields and a sign computed over a few of them.
 */
package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import com.hisrv.lib.net.HttpRequest;
import com.brarolio.colorfill.utils.AndroidUtils;

public abstract class BaseRequest extends HttpRequest {

	public HttpUriRequest getRequest() {
		return uriRequest;
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		// uid is left out entirely when absent, while the other shared values go through
		// stringParam and are sent as the text "null" when missing.
		if (AppInfo.getUid() != null) {
			params.add(stringParam("uid", AppInfo.getUid()));
		}
		params.add(stringParam("ver", AppInfo.getVersionCode()));
		params.add(stringParam("vn", AppInfo.getVersionName()));
		params.add(stringParam("ct", AppInfo.getPlatform()));
		params.add(stringParam("net", AppInfo.getNetworkState()));
		params.add(stringParam("rs", AppInfo.getResolution()));
		params.add(stringParam("cn", AppInfo.getChannel()));
		params.add(stringParam("dm", AppInfo.getModel()));
		params.add(stringParam("ov", AppInfo.getOsVersion()));
		params.add(stringParam("aal", AppInfo.getSdkVersion()));
		params.add(stringParam("guid", AppInfo.getGuid()));
		// lang is sent only when a locale tag is available.
		addOptionalParam(params, "lang", AndroidUtils.getLocaleTag());
	}

	protected NameValuePair intParam(String name, int value) {
		return new BasicNameValuePair(name, String.valueOf(value));
	}

	protected NameValuePair stringParam(String name, String value) {
		if (value == null) {
			value = "null";
		}
		return new BasicNameValuePair(name, value);
	}

	protected void addOptionalParam(List<NameValuePair> params, String name, Object value) {
		if (value != null) {
			params.add(new BasicNameValuePair(name, value.toString()));
		}
	}
	
	protected String computeSign(String... params) {
		List<String> list = new ArrayList<String>();
		for (String p : params) {
			list.add(p);
		}
		return signList(list);
	}
	
	/**
	 * Sorts the list in place, joins the entries with no separator and appends the secret before
	 * passing the text to AndroidUtils.sha1Hex; for example entries "b" and "a" hash "ab" plus the
	 * secret. With two or more entries a null one makes the sort throw NullPointerException; a
	 * lone null is joined as "null".
	 */
	protected String signList(List<String> paramList) {
		Collections.sort(paramList);
		String data = "";
		for (int i = 0; i < paramList.size(); i++) {
			data += paramList.get(i);
		}
		data += AppInfo.getSecret();
		return AndroidUtils.sha1Hex(data);
	}
}
