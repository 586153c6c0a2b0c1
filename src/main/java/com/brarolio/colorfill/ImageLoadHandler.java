/*
 * Receives a loaded image during the diagnostic run. It either saves the image under the same URL
 * or ends the run by reloading the log file.
 */
package com.brarolio.colorfill;

import android.graphics.Bitmap;

import com.brarolio.colorfill.utils.ImageTaskManager;

class ImageLoadHandler implements ImageTaskManager.LoadCallback {

	final NetworkDetectionActivity activity;
	final String url;
	
	ImageLoadHandler(NetworkDetectionActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onLoaded(int code, String message, Bitmap image) {
		activity.appendLog("Load image code: " + code + "  " + message);
		
		if (code == 0) {
			activity.appendLog("Load image successfully");
			// The URL is passed on so the next step keeps it.
			activity.saveImage(url, image);
		} else {
			activity.appendLog("Load image failed");
			activity.reloadLogFile();
		}
	}

}
