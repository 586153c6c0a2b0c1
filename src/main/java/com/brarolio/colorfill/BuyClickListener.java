/*
 * Forwards a buy click to the fragment's buy callback with the captured template, then pops the
 * back stack so the detail view closes.
 */
package com.brarolio.colorfill;

import android.view.View;

import com.brarolio.colorfill.data.TemplateInfo;

class BuyClickListener implements View.OnClickListener {
    final TemplateDetailFragment owner;
    final TemplateInfo info;

    BuyClickListener(TemplateDetailFragment fragment, TemplateInfo template) {
        owner = fragment;
        info = template;
    }

    @Override
    public void onClick(View v) {
        // The callback is optional; without one the click only closes the view.
        if (owner.listener != null) {
            owner.listener.onBuy(info);
        }
        owner.getFragmentManager().popBackStack();
    }
}
