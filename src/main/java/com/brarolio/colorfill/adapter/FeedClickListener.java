/*
 * Routes a tap on a cell's feed layout to onImageClick of the TemplateAdapter's action listener
 * with the bound item, and does nothing if no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class FeedClickListener implements View.OnClickListener {

	final TemplateAdapter adapter;

	final PaintInfo template;

	FeedClickListener(TemplateAdapter adapter, PaintInfo template) {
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
