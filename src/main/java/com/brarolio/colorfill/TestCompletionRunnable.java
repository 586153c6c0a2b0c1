/*
 * Runs on the UI thread after the site checks and starts the Inspire API check.
 */
package com.brarolio.colorfill;

class TestCompletionRunnable implements Runnable {

	final NetworkTestRunnable owner;
	
	TestCompletionRunnable(NetworkTestRunnable runnable) {
		owner = runnable;
	}
	
	@Override
	public void run() {
		owner.activity.detectInspireApi();
	}
	
}
