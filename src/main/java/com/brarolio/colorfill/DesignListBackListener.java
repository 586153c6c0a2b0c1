/*
 * Finishes DesignListActivity when the attached view is clicked, returning to the screen beneath
 * it.
 */
package com.brarolio.colorfill;

import android.view.View;

class DesignListBackListener implements View.OnClickListener {
    final DesignListActivity activity;

    DesignListBackListener(DesignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
