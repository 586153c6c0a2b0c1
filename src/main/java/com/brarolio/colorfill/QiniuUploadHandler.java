/*
 * Final step of the diagnostic run: logs the upload's step time, key, response info and JSON body,
 * then reloads the log file.
 */
package com.brarolio.colorfill;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuUploadHandler implements UpCompletionHandler {

	final NetworkDetectionActivity activity;
	
	QiniuUploadHandler(NetworkDetectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		activity.logStepTime("Qiniu upload");
		activity.appendLog("key: " + key);
		// Either part may be null, so the word null is logged instead of calling toString.
		if (info == null) {
			activity.appendLog("response info: null");
		} else {
			activity.appendLog("response info: " + info.toString());
			
		}
		
		if (response == null) {
			activity.appendLog("response: null");
		} else {
			activity.appendLog("response: " + response.toString());
		}
		
		// The failure branches of the other diagnostic handlers end with this same call.
		activity.reloadLogFile();
	}

}
