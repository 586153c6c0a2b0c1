/*
 * Models one message whose title and content are lists of text pieces, and turns such a list into
 * display text. buildText appends the pieces in order and makes each piece that carries a uid
 * clickable, opening the profile screen for that uid. codeOf and typeFromCode map between
 * MessageType and the server's 1-based numbers.
 */
package com.brarolio.colorfill.data;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

/**
 * One message of the message tabs. title and content are rich text: a list of pieces, where a
 * piece with a uid is a user name that opens that user's profile.
 */
public class Message2 {
	/** Type codes 1..4 as the server sends them. */
	public enum MessageType {
		LIKE, GOODWORK, COMMENT, FOLLOWER
	}

	public static class MessageText {
		public String text;
		public String uid;

		public MessageText(JSONObject json) {
			text = json.optString("text");
			uid = MessageExtras.str(json, "uid");
		}
	}

	public String id;
	public String imageUrl;
	public long createTime;
	public boolean read;
	public MessageType type;
	public List<MessageText> title;
	public List<MessageText> content;
	public MessageExtras action;

	/** The server's code of a type or message category (1 like, 2 good work, 3 comment, 4 follower). */
	public static int codeOf(MessageType type) {
		// Codes are ordinal plus one, so the enum order must match the server numbering; e.g.
		// COMMENT, ordinal 2, gives 3.
		return type.ordinal() + 1;
	}

	public static MessageType typeFromCode(int code) {
		MessageType[] types = MessageType.values();
		// Out-of-range codes such as 0 or 5 fall back to GOODWORK instead of failing; code 4 gives
		// types[3], FOLLOWER.
		return code >= 1 && code <= types.length ? types[code - 1] : MessageType.GOODWORK;
	}

	public CharSequence buildText(final Context context, List<MessageText> texts) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// A null list gives an empty text, not null, so callers can set it directly.
		if (texts == null) {
			return sb;
		}
		for (final MessageText t : texts) {
			// start is taken before appending, so the span covers exactly this piece and no
			// neighbour.
			int start = sb.length();
			sb.append(t.text);
			if (t.uid != null) {
				sb.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// The profile screen is named by a string, so renaming that class breaks
						// only at click time.
						Intent i = new Intent().setClassName(context, "com.brarolio.colorfill.ProfileActivity");
						i.putExtra("uid", t.uid);
						context.startActivity(i);
					}
				}, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}
}
