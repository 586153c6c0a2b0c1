/*
 * Click listener, created per template item, that reports a quick-share tap with that item to the
 * TemplateAdapter's listener.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

/**
 * Quick share tap goes to the listener's onShareClick, separate from the super-mode share dialog.
 */
class QuickShareClickListener implements View.OnClickListener {

	final TemplateAdapter adapter;

	final PaintInfo template;

	QuickShareClickListener(TemplateAdapter adapter, PaintInfo template) {
		this.adapter = adapter;
		this.template = template;
	}

	@Override
	public void onClick(View v) {
		// The listener is looked up when the tap happens, so a tap while none is set is simply
		// dropped.
		if (adapter.listener != null) {
			adapter.listener.onShareClick(template);
		}
	}
}
