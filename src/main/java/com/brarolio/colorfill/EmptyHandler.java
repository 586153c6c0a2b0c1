/*
 * Receives the response of a request whose result is not needed, such as MessageListFragment's
 * mark-read calls.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

class EmptyHandler implements Request.Callback {

	final MessageListFragment owner;
	
	EmptyHandler(MessageListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onResponse(Response response) {
		// ignore
	}

}
