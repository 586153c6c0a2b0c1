/*
 * Click handler that only asks GuideBeginActivity to show its exit dialog; nothing else happens on
 * click.
 */
package com.brarolio.colorfill;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideBeginActivity activity;
    
    GuideSkipClickListener(GuideBeginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
