/*
 * Sends a tap on the designer name to onDesignerClick of the adapter's action listener with the
 * bound item; if the adapter has no listener, the tap is dropped.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class DesignerClickListener implements View.OnClickListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	DesignerClickListener(TemplateAdapter adapter, PaintInfo item) {
		this.adapter = adapter;
		this.template = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDesignerClick(template);
		}
	}
}
