/*
 * Forwards toggles of the collect button that the user made to PaintDetailActivity.setCollect.
 */
package com.brarolio.colorfill;

import android.widget.CompoundButton;

import com.brarolio.colorfill.widgets.MomiToggleButton;

class PaintDetailCollectListener implements MomiToggleButton.ToggleListener {
    final PaintDetailActivity activity;

    PaintDetailCollectListener(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(CompoundButton buttonView, boolean isChecked, boolean byUser) {
        // State set from code is ignored, so restoring the toggle sends no collect request.
        if (byUser) {
            activity.setCollect(isChecked);
        }
    }
}
