/*
 * Handles the upload-token request in the diagnostic run. It logs the step time and result, then
 * either continues to loadShareFrame with the token or stops by reloading the log file.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.BaseRequest;
import com.brarolio.colorfill.api.UploadTokenResponse;

class QiniuPassHandler implements Request.Callback {

	final NetworkDetectionActivity activity;
	final BaseRequest request;
	
	QiniuPassHandler(NetworkDetectionActivity activity, BaseRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void onResponse(Response response) {
		activity.logStepTime("Qiniu pass");
		activity.logApiResult("Qiniu pass", request, response);
		
		if (response.errorCode == 0) {
			// The cast happens only after errorCode is 0, so failed responses may be of any
			// Response type.
			UploadTokenResponse r = (UploadTokenResponse) response;
			// the upload token is a credential, so only its presence is logged
			activity.appendLog("Qiniu token: " + (r.encryptedToken == null ? "null" : "received"));
			
			// A null token is passed on unchanged; this handler does not stop the run for it.
			activity.loadShareFrame(r.encryptedToken);
		} else {
			activity.appendLog("Qiniu pass failed");
			activity.reloadLogFile();
		}
	}

}
