/*
 * Forwards a tap on a design preview image to the adapter's action listener as onImageClick with
 * the captured work; nothing happens while no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class DesignPreviewClickListener implements View.OnClickListener {

	final DesignAdapter owner;
	/** 所展示的作品信息 */
	final PaintInfo item;

	DesignPreviewClickListener(DesignAdapter owner, PaintInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onImageClick(item);
		}
	}
}
