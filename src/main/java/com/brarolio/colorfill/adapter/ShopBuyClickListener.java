/*
 * Passes a buy tap to the ShopAdapter's OnShopBuyListener with the TemplateInfo bound to that
 * cell. The listener is read at tap time, and a missing one means no action.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.TemplateInfo;

class ShopBuyClickListener implements View.OnClickListener {
	final ShopAdapter adapter;

	final TemplateInfo item;

	ShopBuyClickListener(ShopAdapter adapter, TemplateInfo item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onBuyClick(item);
		}
	}
}
