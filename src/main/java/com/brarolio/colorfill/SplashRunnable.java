/*
 * A posted task that advances SplashActivity's countdown by calling updateCountdown once on each
 * run.
 */
package com.brarolio.colorfill;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCountdown();
    }
}
