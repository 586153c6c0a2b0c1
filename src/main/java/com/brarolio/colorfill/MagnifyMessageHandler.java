package com.brarolio.colorfill;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

/**
 * When the delayed message arrives while the activity is still in tap mode,
 * switches to magnify mode and shows the magnifier at the touched point.
 * 
 */
class MagnifyMessageHandler implements Handler.Callback {

    final PaintActivity activity;


    MagnifyMessageHandler(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The message may arrive after the touch has moved on; magnify starts only if the mode is
        // still TAP.
        if (activity.touchMode == PaintActivity.TouchMode.TAP) {
            activity.touchMode = PaintActivity.TouchMode.MAGNIFY;

            // msg.obj must be a Point, or this cast throws.
            Point point = (Point)msg.obj;
            activity.showMagnifier(point.x, point.y);
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
