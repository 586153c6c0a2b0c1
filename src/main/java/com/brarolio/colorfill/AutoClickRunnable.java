/*
 * Clicks the activity's comment button in code, so its click listener runs as if tapped.
 */
package com.brarolio.colorfill;

class AutoClickRunnable implements Runnable {

    final PaintDetailActivity activity;


    AutoClickRunnable(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commentButton.performClick();
    }
}
