/*
 * Copies the accumulated log text into the activity's content view, or does nothing when that view
 * is null.
 */
package com.brarolio.colorfill;

class NetworkStatusUpdater implements Runnable {

	final NetworkDetectionActivity activity;
	
	NetworkStatusUpdater(NetworkDetectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.contentText != null) {
			activity.contentText.setText(activity.logBuilder.toString());
		}
	}

}
