/*
 * Forwards a tap on a FEED-tab design image to onImageClick of the adapter's action listener with
 * the bound item; the tap is ignored if no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class DesignClickListener implements View.OnClickListener {

	final PaintInfo template;

	final TemplateAdapter adapter;

	DesignClickListener(TemplateAdapter adapter, PaintInfo template) {
		this.adapter = adapter;
		this.template = template;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onImageClick(template);
		}
	}
}
