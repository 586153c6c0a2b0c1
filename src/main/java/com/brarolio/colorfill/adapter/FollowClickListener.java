/*
 * Follow-button tap handler: toggles the button right away, then asks the adapter to send the
 * follow request for the user at the position captured when the row was bound.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

class FollowClickListener implements View.OnClickListener {

	final FollowAdapter.FollowViewHolder viewHolder;
	final FollowAdapter owner;
	/** 当前元素对应的位置 */
	final int position;

	FollowClickListener(FollowAdapter owner, FollowAdapter.FollowViewHolder followView, int pos) {
		this.owner = owner;
		this.viewHolder = followView;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		owner.toggleSelected(viewHolder);
		owner.requestFollow(viewHolder, owner.items.get(position));
	}
}
