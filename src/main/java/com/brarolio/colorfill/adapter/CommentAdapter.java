/*
 * Lists comments with avatar, author, time and text, building the author name and any reply target
 * as clickable spans. getView inflates or reuses a row and its ViewHolder, then bindView fills it
 * from the CommentList and attaches per-position avatar and reply click listeners that report to a
 * CommentListener. buildClickableText decides which words become clickable and setClickSpan
 * attaches the span.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.ProfileActivity;
import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.CommentItem;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.widgets.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentAdapter extends BaseAdapter {

    private CommentList<CommentItem> dataSource;
    /**
     * Package-private so the avatar and reply click listeners can reach it; unset until
     * setListener is called.
     */
    CommentListener listener;

    public CommentAdapter(CommentList<CommentItem> data) {
        dataSource = data;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_comment, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * Rebinds every field on each call because recycled rows still hold the previous comment's
     * values.
     */
    private void bindView(ViewHolder holder, int position) {
        CommentItem model = dataSource.get(position);
        ImageLoader.getInstance().displayImage(model.avatarUrl, holder.avatar,
                ImageOptions.getPortraitOptions());
        holder.time.setText(model.createTimeStr);
        // One list is reused: it is cleared after the title is built, which leaves the title
        // intact since buildClickableText copies each word into its own SpannableString.
        List<String> words = new ArrayList<String>();
        words.add(model.userName);
        holder.title.setText(buildClickableText(holder.title.getContext(), words, model.uid));
        holder.title.setMovementMethod(TextViewFixTouchConsume.TouchConsumeMethod.getInstance());
        words.clear();
        // A reply reads as reply text, nickname, colon text, content, and only the nickname at
        // index 1 links to the replied-to user's id; without a reply the content is set as plain
        // text.
        if (model.replyUserId != null) {
            words.add(holder.title.getContext().getString(R.string.comment_reply));
            words.add(model.replyUserNickname);
            words.add(holder.title.getContext().getString(R.string.comment_colon));
            words.add(model.content);
            holder.content.setText(buildClickableText(holder.content.getContext(), words, model.replyUserId));
            holder.content.setMovementMethod(TextViewFixTouchConsume.TouchConsumeMethod.getInstance());
        } else {
            holder.content.setText(model.content);
        }

        // New listeners on each bind carry the current position, so a recycled row never reports a
        // stale one.
        holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
        holder.reply.setOnClickListener(new ReplyClickListener(this, position));
    }

    public void setListener(CommentListener l) {
        listener = l;
    }

    private ViewHolder createHolder(View convertView) {
        ViewHolder holder;
        holder = new ViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.image);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.content = (TextView) convertView.findViewById(R.id.content);
        holder.time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.reply = (ImageView) convertView.findViewById(R.id.btn_reply);
        return holder;
    }

    private class ViewHolder {
        public ImageView avatar;
        public TextView title;
        public TextView content;
        public TextView time;
        public ImageView reply;
    }

    /**
     * Returns null for a null list. A single word is made clickable whole; with three or more
     * words only the second is clickable and the rest are appended plain. A list of zero or two
     * words yields an empty builder.
     */
    public CharSequence buildClickableText(final Context context, List<String> words, String objectId) {
        if (words == null) {
            return null;
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (words.size() == 1) {
                SpannableString spanStr = new SpannableString(words.get(0));
                setClickSpan(context, spanStr, ProfileActivity.class, "", objectId);
                builder.append(spanStr);
            } else if (words.size() > 2) {
                for (int i = 0; i < words.size(); i++) {
                    SpannableString spanStr = new SpannableString(words.get(i));
                    if (i == 1) {
                        setClickSpan(context, spanStr, ProfileActivity.class, "", objectId);
                    }
                    builder.append(spanStr);
                }
            }
            return builder;
        }
    }

    /**
     * Colors the span with R.color.clickable, passed twice, and gives it ProfileActivity's class
     * with an empty key and the id as value; the span covers the whole string.
     */
    private void setClickSpan(final Context context, SpannableString spanStr,
                              Class<?> clazz, String key, String value) {
        int color = context.getResources().getColor(R.color.clickable);
        ExtraIntentClickListener span = new ExtraIntentClickListener(this, color, color,
                context, clazz, key, value);
        spanStr.setSpan(span, 0, spanStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Receives the row position of the avatar or reply tap.
     */
    public interface CommentListener {
        public void onAvatarClick(int position);
        public void onReplyClick(int position);
    }
}
