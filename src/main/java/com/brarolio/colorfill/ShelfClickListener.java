/*
 * Click handler that asks the shelf screen to show its input layout, whatever view was clicked.
 */
package com.brarolio.colorfill;

import android.view.View;

class ShelfClickListener implements View.OnClickListener {
    final ShelfActivity activity;

    ShelfClickListener(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInputLayout();
    }
}
