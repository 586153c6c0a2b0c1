/*
 * Click listener that finishes the owning MessageActivity, whichever view was clicked.
 */
package com.brarolio.colorfill;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final MessageActivity activity;
	
	CloseClickListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
