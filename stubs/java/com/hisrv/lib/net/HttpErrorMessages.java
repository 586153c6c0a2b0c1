// Replacement for the maker's missing network library: the message shown for each error code.
package com.hisrv.lib.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpErrorMessages {

	private static final Map<Integer, String> MESSAGES = new ConcurrentHashMap<Integer, String>();

	private HttpErrorMessages() {
	}

	public static void put(int code, String message) {
		MESSAGES.put(code, message);
	}

	public static String get(int code) {
		String message = MESSAGES.get(code);
		return message != null ? message : "error " + code;
	}
}
