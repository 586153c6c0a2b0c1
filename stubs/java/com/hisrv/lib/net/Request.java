// Replacement for the maker's missing network library: a request that answers one callback.
package com.hisrv.lib.net;

public interface Request {

	void execute(Callback callback);

	/** Called on the main thread with the request's own response, also on errors. */
	interface Callback {
		void onResponse(Response response);
	}
}
