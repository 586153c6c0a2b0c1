/*
 * Receives the result of saving the image. It logs the step time and code, then uploads the saved
 * file with the original URL, or reloads the log file on failure.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ImageTaskManager;

class ImageSaveHandler implements ImageTaskManager.SaveCallback {

	final NetworkDetectionActivity activity;
	final String url;
	
	ImageSaveHandler(NetworkDetectionActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onSaved(int code, String message, String path) {
		// Time is logged first, so failed saves are measured too.
		activity.logStepTime("Save image to SD Card");
		activity.appendLog("Save image code: " + code + "  " + message);
		
		if (code == 0) {
			activity.appendLog("Save image successfully");
			activity.uploadFile(url, path);
		} else {
			activity.appendLog("Save image failed");
			activity.reloadLogFile();
		}
	}

}
