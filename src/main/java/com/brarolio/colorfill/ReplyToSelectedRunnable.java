/*
 * Runs the detail activity's reply handler for the position it has selected.
 */
package com.brarolio.colorfill;

class ReplyToSelectedRunnable implements Runnable {

    final PaintDetailActivity activity;


    ReplyToSelectedRunnable(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // selectedPosition is read when this runs, not when it is posted.
        activity.onReplyClick(activity.selectedPosition);
    }
}
