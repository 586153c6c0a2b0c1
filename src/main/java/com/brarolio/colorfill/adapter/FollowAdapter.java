/*
 * Lists users with avatar, nickname and a follow button, backed by a CommentList of FollowUser.
 * getView inflates a row once and keeps its views in a holder tag; bindView then loads the avatar
 * or a default portrait and sets up the button. A tap flips the button at once through
 * toggleSelected, then requestFollow shows a loading dialog and sends the opposite of the user's
 * current followed flag; FollowResultCallback later updates that flag and redraws the button from
 * it.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.FollowRequest;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.data.FollowUser;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 朋友列表适配器
 */
public class FollowAdapter extends BaseAdapter {

	/**
	 * Package-visible so FollowClickListener can fetch the user at its stored position when
	 * tapped.
	 */
	CommentList<FollowUser> items;
	private Context context;

	public FollowAdapter(Context context, CommentList<FollowUser> followUsers) {
		items = followUsers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FollowViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_follow, parent, false);
			viewHolder = new FollowViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.tv_username);
			viewHolder.followButton = (TextView) view.findViewById(R.id.btn_follow_or_not);
			viewHolder.portrait = (ImageView) view.findViewById(R.id.iv_portrait);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (FollowViewHolder) view.getTag();
		}

		bindView(viewHolder, position);
		return view;
	}

	private void bindView(FollowViewHolder viewHolder, int position) {
		String url = items.get(position).avatarUrl;
		// An empty or null avatar URL falls back to the bundled default portrait instead of
		// calling the image loader.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, viewHolder.portrait, ImageOptions.getPortraitOptions());
		} else {
			viewHolder.portrait.setImageResource(R.drawable.default_portrait);
		}
		viewHolder.name.setText(items.get(position).nickname);
		// The current user's own row hides the follow button; every other row shows it with a
		// state taken from the followed flag.
		if (items.get(position).uid.equals(AppInfo.getUid())) {
			viewHolder.followButton.setVisibility(View.GONE);
		} else {
			viewHolder.followButton.setVisibility(View.VISIBLE);
			updateFollowButton(viewHolder, items.get(position).followed);

			viewHolder.followButton.setOnClickListener(new FollowClickListener(this, viewHolder, position));
		}
	}

	/**
	 * 发出关注或者取关请求
	 *
	 * @param viewHolder
	 *            user所在列表项的ViewHolder
	 * @param user
	 *            用户信息
	 */
	void requestFollow(FollowViewHolder viewHolder, FollowUser user) {
		LoadingDialog.show(context);
		// The request asks for !user.followed, so a followed user is unfollowed and the reverse;
		// user.followed itself changes only in the callback after success.
		new FollowRequest(user.uid, !user.followed).execute(new FollowResultCallback(this, user, viewHolder));
	}

	/**
	 * 根据是否关注来设置关注按钮的选中状态和文字
	 *
	 * @param viewHolder
	 *            关注按钮所在的ViewHolder
	 *
	 * @param followed
	 *            是否已被关注
	 */
	void updateFollowButton(FollowViewHolder viewHolder, boolean followed) {
		if (viewHolder != null) {
			viewHolder.followButton.setSelected(followed);
			if (followed) {
				viewHolder.followButton.setText(R.string.btn_text_unfollow);
			} else {
				viewHolder.followButton.setText(R.string.btn_text_follow);
			}
		}
	}

	/**
	 * 关注按钮的活动翻转
	 *
	 * @param viewHolder
	 *            需要进行翻转的关注按钮所在的ViewHolder
	 */
	final void toggleSelected(FollowViewHolder viewHolder) {
		// Flips the button from its own selected state rather than from the data, giving immediate
		// feedback before the server answers.
		if (viewHolder != null) {
			if (viewHolder.followButton.isSelected()) {
				viewHolder.followButton.setSelected(false);
				viewHolder.followButton.setText(R.string.btn_text_follow);
			} else {
				viewHolder.followButton.setSelected(true);
				viewHolder.followButton.setText(R.string.btn_text_unfollow);
			}
		}
	}

	class FollowViewHolder {
		public ImageView portrait;
		public TextView name;
		public TextView followButton;

		private FollowViewHolder() {
		}
	}
}
