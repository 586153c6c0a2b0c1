/*
 * Pops the fragment's back stack when the back key reaches the focused root view, and reports that
 * key as consumed.
 */
package com.brarolio.colorfill;

import android.view.KeyEvent;
import android.view.View;

class BigImageKeyListener implements View.OnKeyListener {

	final BigImageFragment fragment;

	BigImageKeyListener(BigImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.getFragmentManager().popBackStack();
			handled = true;
		}
		return handled;
	}

}
