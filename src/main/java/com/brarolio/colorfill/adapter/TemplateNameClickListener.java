/*
 * Forwards a tap on a cell's name text to onNameClick of the adapter's action listener with the
 * bound item, doing nothing when no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class TemplateNameClickListener implements View.OnClickListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	TemplateNameClickListener(TemplateAdapter adapter, PaintInfo item) {
		this.adapter = adapter;
		this.template = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onNameClick(template);
		}
	}
}
