/*
 * Forwards a tap on the framed hot image to onImageClick of the TemplateAdapter's action listener
 * with the bound work; nothing happens if no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class HotImageClickListener implements View.OnClickListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	HotImageClickListener(TemplateAdapter adapter, PaintInfo template) {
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
