/*
 * Click handler for the guide's begin button: it logs the guide_begin analytics event with the
 * activity as context, then starts the tutorial.
 */
package com.brarolio.colorfill;

import android.view.View;

import com.brarolio.colorfill.utils.AnalyticsEvents;

class GuideBeginOkClickListener implements View.OnClickListener {
    final GuideBeginActivity activity;
    
    GuideBeginOkClickListener(GuideBeginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AnalyticsEvents.onEvent(activity, "guide_begin");
        activity.startTutorial();
    }
}
