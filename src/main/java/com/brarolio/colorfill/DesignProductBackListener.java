/*
 * Finishes DesignProductActivity when the attached view is clicked, returning to the screen
 * beneath it.
 */
package com.brarolio.colorfill;

import android.view.View;

class DesignProductBackListener implements View.OnClickListener {
    final DesignProductActivity activity;

    DesignProductBackListener(DesignProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
