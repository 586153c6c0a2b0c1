/*
 * Click listener for the reply control in a comment row; it calls onReplyClick on the
 * CommentAdapter's listener.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

/**
 * Reports the row position captured at bind time; ignored when no listener is set.
 */
class ReplyClickListener implements View.OnClickListener {

	final CommentAdapter owner;
	/** 所属位置 */
	final int position;

	ReplyClickListener(CommentAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, not when the row is bound.
		if (owner.listener != null) {
			owner.listener.onReplyClick(position);
		}
	}
}
