package com.brarolio.colorfill;

import com.hisrv.lib.net.HttpRequest;
import com.hisrv.lib.net.HttpResponse;

/**
 * The result of mark-read requests is ignored, and failures are never reported.
 */
class EmptyHandler implements HttpRequest.Callback {

	final MessageListFragment owner;
	
	EmptyHandler(MessageListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onResponse(HttpResponse response) {
		// ignore
	}

}
