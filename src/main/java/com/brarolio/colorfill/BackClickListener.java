/*
 * Pops the owning fragment manager's back stack when the attached view is clicked, closing the
 * current entry.
 */
package com.brarolio.colorfill;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TemplateDetailFragment owner;

    BackClickListener(TemplateDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.getFragmentManager().popBackStack();
    }
}
