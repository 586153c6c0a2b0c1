// Replacement for the maker's missing network library: its settings.
package com.hisrv.lib.net;

public final class HttpConfig {

	static final int TIMEOUT_MS = 15000;
	static volatile boolean debug;

	private HttpConfig() {
	}

	public static void setDebug(boolean on) {
		debug = on;
	}
}
