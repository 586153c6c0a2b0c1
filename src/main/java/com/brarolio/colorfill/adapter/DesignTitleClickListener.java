/*
 * Forwards a tap on a design cell's nickname to the adapter's action listener as onDesignerClick
 * with the captured work, doing nothing while no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class DesignTitleClickListener implements View.OnClickListener {
	/** 所属适配器 */
	final DesignAdapter owner;
	/** 所展示的作品信息 */
	final PaintInfo item;

	DesignTitleClickListener(DesignAdapter owner, PaintInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onDesignerClick(item);
		}
	}
}
