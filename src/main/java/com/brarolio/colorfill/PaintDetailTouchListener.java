/*
 * Routes every touch on the view into the activity's gesture detector, which is how double taps
 * reach the like handler, and always reports the event as consumed.
 */
package com.brarolio.colorfill;

import android.view.MotionEvent;
import android.view.View;

class PaintDetailTouchListener implements View.OnTouchListener {
    final PaintDetailActivity activity;

    PaintDetailTouchListener(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
