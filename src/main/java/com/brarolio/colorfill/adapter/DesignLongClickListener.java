/*
 * Long-press handler for a design cell that opens the adapter's super-mode dialog for the captured
 * work's id; returning true consumes the press so no click follows.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class DesignLongClickListener implements
		android.view.View.OnLongClickListener {

	final DesignAdapter owner;
	final PaintInfo item;

	DesignLongClickListener(DesignAdapter owner, PaintInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.showSuperDialog(item.id);
		return true;
	}
}
