/*
 * Closes the CollectionActivity it was given when the view it listens to is clicked.
 */
package com.brarolio.colorfill;

import android.view.View;

class CollectionBackListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionBackListener(CollectionActivity a) { activity = a; } public void onClick(View v) {
        activity.finish();
    }
}
