/*
 * Checks the public IP and two public sites, logging the step time after each site. It then posts
 * TestCompletionRunnable through runOnUiThread, which moves the run on to the Inspire check.
 */
package com.brarolio.colorfill;

class NetworkTestRunnable implements Runnable {

	final NetworkDetectionActivity activity;
	
	NetworkTestRunnable(NetworkDetectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.detectPublicIp();
		activity.lastLogTime = System.currentTimeMillis();
		
		activity.detectUrl("http://www.baidu.com");
		activity.logStepTime("baidu");
		
		activity.detectUrl("http://www.apple.com");
		activity.logStepTime("apple");
		
		activity.runOnUiThread(new TestCompletionRunnable(this));
	}

}
