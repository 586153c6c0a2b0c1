/*
 * Forwards a tap on the design image in a DESIGN_HOT cell to onImageClick of the TemplateAdapter's
 * action listener with the bound item; nothing happens when none is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class DesignImageClickListener implements View.OnClickListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	DesignImageClickListener(TemplateAdapter adapter, PaintInfo template) {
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
