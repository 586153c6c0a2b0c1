package com.brarolio.colorfill.adapter;

import android.view.View;

/**
 * Forwards the bound position to the comment adapter's listener. The tap is ignored while that
 * listener is null.
 */
class PaintClickListener implements View.OnClickListener {

	final CommentAdapter listener;

	final int position;

	PaintClickListener(CommentAdapter listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (listener.listener != null) {
			listener.listener.onAvatarClick(position);
		}
	}
}
