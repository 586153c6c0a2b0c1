/*
 * Runs CreateOutlineActivity.refreshViews when executed, so a view refresh can be queued for
 * later.
 */
package com.brarolio.colorfill;

class DelayedRefreshRunnable implements Runnable {
    final CreateOutlineActivity activity;

    DelayedRefreshRunnable(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshViews();
    }
}
