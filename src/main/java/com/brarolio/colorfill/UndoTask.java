/*
 * Started with no parameters; the undo and render change the shared floodFill and canvasBitmap in
 * the background, and the view update waits for onPostExecute.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.AsyncTaskBase;
import com.brarolio.colorfill.utils.ProgressBarHelper;

/**
 * Undoes the last flood fill in the background and then redraws the canvas.
 * 
 */
class UndoTask extends AsyncTaskBase<Void, Void, Void> {
    final PaintActivity activity;


    UndoTask(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.floodFill.undo();
        activity.floodFill.render(activity.canvasBitmap);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.canvasView.invalidate();
        // This task never shows the progress bar itself, since it has no onPreExecute.
        ProgressBarHelper.hideProgress(activity.progressBar);
    }

}
