/*
 * Lists Message2 items, each with an image, optional title, content text, an arrow and a divider
 * whose looks depend on whether the message was read. getView inflates a row once, stores its
 * holder as the tag, and bindMessage sets visibility, colours and backgrounds anew on each bind.
 * Title and content text comes from the message's own buildText and gets the touch movement method
 * from TextViewFixTouchConsume.
 */
package com.brarolio.colorfill.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.Message2;
import com.brarolio.colorfill.data.MessageExtras;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.widgets.TextViewFixTouchConsume;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageAdapter extends BaseAdapter {

	private List<Message2> messages;

	public MessageAdapter(List<Message2> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MessageViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_message, parent, false);
			viewHolder = createHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (MessageViewHolder) view.getTag();
		}

		bindMessage(viewHolder, messages.get(position));
		return view;
	}

	@TargetApi(11)
	private void bindMessage(MessageViewHolder viewHolder, Message2 message) {
		// Read messages use the dark gray colour and unread ones black, for both title and
		// content.
		int lightTextColor = viewHolder.title.getContext().getResources()
				.getColor(R.color.dark_gray);
		int darkTextColor = viewHolder.title.getContext().getResources()
				.getColor(R.color.black);

		// FOLLOWER messages show the image in the portrait view and hide the avatar; all other
		// types do the reverse. INVISIBLE rather than GONE keeps the hidden view's space in the
		// layout.
		switch (message.type) {
		case FOLLOWER:
			viewHolder.portrait.setVisibility(View.VISIBLE);
			viewHolder.avatar.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(message.imageUrl,
					viewHolder.portrait, ImageOptions.getCachedOptions());
			break;
		default:
			viewHolder.portrait.setVisibility(View.INVISIBLE);
			viewHolder.avatar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(message.imageUrl,
					viewHolder.avatar, ImageOptions.getCachedOptions());
		}

		// 已读消息的图片设为半透明
		if (Build.VERSION.SDK_INT > 11) {
			// Applies to the avatar view only and runs only when SDK_INT is above 11, so level 11
			// and below keep the default alpha.
			viewHolder.avatar.setAlpha(message.read ? 0.5f : 1f);
		}
		// Only a null title hides the title view; any other value is built and shown.
		if (message.title == null) {
			viewHolder.title.setVisibility(View.GONE);
		} else {
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(message.buildText(
					viewHolder.title.getContext(), message.title));
			viewHolder.title.setTextColor(message.read ? lightTextColor
					: darkTextColor);
			viewHolder.title
					.setMovementMethod(TextViewFixTouchConsume.TouchConsumeMethod
							.getInstance());
		}

		viewHolder.content.setText(message.buildText(
				viewHolder.title.getContext(), message.content));
		viewHolder.content.setTextColor(message.read ? lightTextColor
				: darkTextColor);
		viewHolder.content
				.setMovementMethod(TextViewFixTouchConsume.TouchConsumeMethod
						.getInstance());
		viewHolder.divider
				.setBackgroundResource(message.read ? R.drawable.divider_message_read
						: R.drawable.divider_message_new);
		// The arrow is visible whenever the message carries an action other than NONE, and
		// switches to a gray icon once read.
		viewHolder.arrow
				.setVisibility(message.action.type == MessageExtras.ActionType.NONE ? View.INVISIBLE
						: View.VISIBLE);
		viewHolder.arrow
				.setBackgroundResource(message.read ? R.drawable.ic_arrow_right_gray
						: R.drawable.ic_arrow_right);
	}

	private MessageViewHolder createHolder(View view) {
		MessageViewHolder viewHolder = new MessageViewHolder();
		viewHolder.avatar = (ImageView) view.findViewById(R.id.image);
		viewHolder.title = (TextView) view.findViewById(R.id.title);
		viewHolder.content = (TextView) view.findViewById(R.id.content);
		viewHolder.arrow = view.findViewById(R.id.arrow);
		viewHolder.divider = view.findViewById(R.id.divider);
		viewHolder.portrait = (ImageView) view.findViewById(R.id.iv_portrait);
		return viewHolder;
	}

	private class MessageViewHolder {
		public ImageView avatar;
		public TextView title;
		public TextView content;
		public View arrow;
		public View divider;
		public ImageView portrait;
	}
}
