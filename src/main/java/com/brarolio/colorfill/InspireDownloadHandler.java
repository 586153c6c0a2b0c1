/*
 * Logs the time and result of the Inspire API check, then starts the image-server download chain
 * with its first server.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.BaseRequest;

class InspireDownloadHandler implements Request.Callback {

	final NetworkDetectionActivity activity;
	final BaseRequest request;
	
	InspireDownloadHandler(NetworkDetectionActivity activity, BaseRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void onResponse(Response response) {
		activity.logStepTime("Inspire");
		activity.logApiResult("Inspire", request, response);
		
		// The chain starts whatever the response was; no error code is checked.
		activity.downloadImage("http://upyun-works.example/FkW33WM0UBKYUdWk0sF4ZSmicgVQ");
	}

}
