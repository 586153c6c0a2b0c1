/*
 * Handles a user toggling the like button on a template cell. It logs an analytics event, updates
 * the item's like state and the count on the button, and, when a user id is known, plays the like
 * animation and sends the like request. In that branch it always ends by calling the adapter
 * listener's onItemClick with the item, whether or not a request was sent.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.LikeWorksRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.widgets.MomiToggleButton;

import java.util.HashMap;

/**
 * 点赞按钮
 */
class TemplateLikeToggleListener implements MomiToggleButton.ToggleListener {

	/** 所属适配器 */
	final TemplateAdapter owner;
	/** 所响应的作品信息 */
	final PaintInfo item;
	/**
	 * Used only for the analytics call.
	 */
	final Context context;
	/** 所属的ViewHolder */
	final TemplateAdapter.TemplateViewHolder holder;

	TemplateLikeToggleListener(TemplateAdapter owner, PaintInfo item, Context context,
						TemplateAdapter.TemplateViewHolder holder) {
		this.owner = owner;
		this.item = item;
		this.context = context;
		this.holder = holder;
	}

	/**
	 * Acts only when fromUser is true and a listener is set; otherwise even the local like state
	 * stays untouched.
	 */
	@Override
	public void onToggle(CompoundButton button, boolean toggled, boolean fromUser) {
		if (fromUser && owner.listener != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The event records the template's tlId, while the request below sends item.id.
			params.put("template", item.tlId);
			params.put("islike",
					String.valueOf(toggled));
			AnalyticsEvents.onEventWithParams(context,
					"like", params);

			// The item is updated before likeCount is read, so the button shows the count as it is
			// after setLiked.
			item.setLiked(toggled);
			holder.likeButton.setText(String.valueOf(item.likeCount));
			// Without a uid the change stays local: no animation and no request, but the listener
			// is still notified.
			if (AppInfo.getUid() != null) {
				// The animation plays only when the new state is liked, not on an unlike.
				if (item.liked) {
					owner.showLikeAnimation(holder.likeIndicator,
							R.drawable.ic_like_active);
				}
				// The request carries the state after setLiked, and LikeResultCallback receives
				// this listener.
				new LikeWorksRequest(item.id, item.liked)
						.execute(new LikeResultCallback(this));
			}
			owner.listener.onItemClick(item);
		}
	}
}
