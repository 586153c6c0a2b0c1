/*
 * Finishes DesignSearchActivity when the attached view is clicked, returning to the screen beneath
 * it.
 */
package com.brarolio.colorfill;

import android.view.View;

class DesignSearchBackListener implements View.OnClickListener {
    final DesignSearchActivity activity;

    DesignSearchBackListener(DesignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
