/*
 * Tap handler for a template adapter item that passes the captured work to the listener's
 * onDesignerClick, doing nothing while that listener is unset.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class WorkClickListener implements
		android.view.View.OnClickListener {

	final TemplateAdapter owner;
	/** 作品信息 */
	final PaintInfo item;

	WorkClickListener(TemplateAdapter owner, PaintInfo item) {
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
