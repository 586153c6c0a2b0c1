/*
 * Tells the PaintAdapter's removeListener which position's remove button was tapped. The position
 * is fixed when the row is bound, and nothing happens without a listener.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

class PaintRemoveClickListener implements View.OnClickListener {

	private final PaintAdapter adapter;

	private final int position;

	PaintRemoveClickListener(PaintAdapter adapter, int p) {
		this.adapter = adapter;
		this.position = p;
	}

	@Override
	public void onClick(View v) {
		if (adapter.removeListener != null) {
			adapter.removeListener.onRemove(position);
		}
	}
}
