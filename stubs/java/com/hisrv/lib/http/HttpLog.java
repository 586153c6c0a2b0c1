// Replacement for the maker's missing network library: a text dump of the last request sent.
package com.hisrv.lib.http;

import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpUriRequest;

public final class HttpLog {

	private static volatile String lastLog = "";

	private HttpLog() {
	}

	/** detail is the reply body (bytes) or the error text. */
	public static void record(HttpUriRequest request, int status, long millis, Object detail) {
		String text = detail instanceof byte[] ? new String((byte[]) detail, StandardCharsets.UTF_8) : String.valueOf(detail);
		if (text.length() > 500) {
			text = text.substring(0, 500) + "...";
		}
		lastLog = (request == null ? "no request" : request.getRequestLine().toString())
				+ "\nstatus " + status + ", " + millis + " ms\n" + text;
	}

	public static String getLastLog() {
		return lastLog;
	}
}
