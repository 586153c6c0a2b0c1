/*
 * Handles the hardware back key for the template detail view by popping the fragment back stack
 * and consuming the event.
 */
package com.brarolio.colorfill;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final TemplateDetailFragment owner;

    BackKeyListener(TemplateDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any other key returns false so it still reaches the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
