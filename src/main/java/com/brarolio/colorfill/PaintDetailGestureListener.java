/*
 * Turns a double tap on the paint detail view into a like by calling setLike(true), and returns
 * true to mark the double tap as consumed.
 */
package com.brarolio.colorfill;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PaintDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PaintDetailActivity activity;

    PaintDetailGestureListener(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        activity.setLike(true);
        return true;
    }
}
