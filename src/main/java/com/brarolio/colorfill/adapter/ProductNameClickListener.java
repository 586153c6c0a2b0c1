/*
 * Forwards a tap on the product name in a DESIGN_HOT cell to onNameClick of the adapter's action
 * listener with the bound item; the tap is ignored when none is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class ProductNameClickListener implements View.OnClickListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	ProductNameClickListener(TemplateAdapter adapter, PaintInfo item) {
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
