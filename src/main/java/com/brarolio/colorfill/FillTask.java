/*
 * Runs one flood fill off the UI thread and then redraws. params carries a Point and an Integer
 * color; fill applies them to the activity's floodFill, renders into canvasBitmap and counts the
 * step in undoDepth. onPostExecute then invalidates the canvas view and hides the progress bar.
 */
package com.brarolio.colorfill;

import android.graphics.Point;

import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.AsyncTaskBase;
import com.brarolio.colorfill.utils.ProgressBarHelper;

import java.util.HashMap;

class FillTask extends AsyncTaskBase {

    final PaintActivity activity;


    FillTask(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fill(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onFillDone((Void)o);
    }

    protected Void fill(Object... params) {

        Point point = (Point)params[0];
        int color = (Integer)params[1];
        activity.floodFill.fill(point.x, point.y, color);
        activity.floodFill.render(activity.canvasBitmap);
        activity.undoDepth++;
        // Uses == rather than >=, so the analytics event fires only when the count reaches exactly
        // 10, not on every later fill.
        if (activity.undoDepth == 10) {
            HashMap<String, Object> eventParams = new HashMap<String, Object>();
            eventParams.put("template", activity.template.label);
            AnalyticsEvents.onEventWithParams(activity, "paint_active", eventParams);
        }
        activity.exitReady = false;
        return null;
    }

    protected void onFillDone(Void result) {
        activity.canvasView.invalidate();
        ProgressBarHelper.hideProgress(activity.progressBar);
    }
}
