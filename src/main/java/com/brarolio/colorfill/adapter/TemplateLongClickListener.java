/*
 * On a long press of a feed layout in super mode, opens the adapter's SuperModeDialog for this
 * item's id. It returns true to mark the press consumed, and unlike the tap forwarders it needs no
 * action listener.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class TemplateLongClickListener implements View.OnLongClickListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	TemplateLongClickListener(TemplateAdapter adapter, PaintInfo item) {

		this.adapter = adapter;
		this.template = item;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showShareDialog(template.id);
		return true;
	}
}
