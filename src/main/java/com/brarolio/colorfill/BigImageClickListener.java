/*
 * Closes the big-image view whenever a click reaches this listener, by popping the back stack of
 * the fragment's manager.
 */
package com.brarolio.colorfill;

import android.view.View;

class BigImageClickListener implements View.OnClickListener {

	final BigImageFragment fragment;

	BigImageClickListener(BigImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().popBackStack();
	}

}
