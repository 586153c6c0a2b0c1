/*
 * Click listener for a comment row's avatar, created on each bind with that row's position.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

/**
 * Forwards the bound position to the comment adapter's listener. The tap is ignored while that
 * listener is null.
 */
class AvatarClickListener implements View.OnClickListener {

	final CommentAdapter owner;

	/**
	 * The position captured at bind time; it is not updated if rows move later.
	 */
	final int position;

	AvatarClickListener(CommentAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after binding still receives taps.
		if (owner.listener != null) {
			owner.listener.onAvatarClick(position);
		}
	}
}
