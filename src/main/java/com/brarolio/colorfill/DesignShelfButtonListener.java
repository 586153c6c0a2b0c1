/*
 * Opens the design shelf screen when clicked, starting it from the coloring fragment with request
 * code 1026 so the result comes back to that fragment.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.view.View;

class DesignShelfButtonListener implements View.OnClickListener {

    final ColoringFragment fragment;

    DesignShelfButtonListener(ColoringFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
	fragment.startActivityForResult(new Intent(fragment.getActivity(), DesignShelfActivity.class),
		1026);
    }
}
