/*
 * Passes the clicked list position straight to CreateOutlineActivity.onListItemClick; parent, view
 * and id are unused, so the activity alone decides what the position means.
 */
package com.brarolio.colorfill;

import android.view.View;
import android.widget.AdapterView;

class CreateOutlineItemClickListener implements AdapterView.OnItemClickListener {
    final CreateOutlineActivity activity;

    CreateOutlineItemClickListener(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick(position);
    }
}
