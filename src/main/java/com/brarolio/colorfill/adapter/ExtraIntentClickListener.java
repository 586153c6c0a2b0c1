/*
 * Clickable text span that opens a given Activity class with one string extra when tapped.
 * Colouring is left to ToggleColorSpan, which receives the normal and before-click colours;
 * onClick builds an Intent from the stored context, target class and key/value pair and starts it
 * through that same context.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brarolio.colorfill.widgets.ToggleColorSpan;

class ExtraIntentClickListener extends ToggleColorSpan {

	final CommentAdapter owner;
	/** 需要跳转的Activity */
	final Class targetClass;
	/** Intent Extra 字段 */
	final String extraKey;
	final String extraValue;
	/** 用于执行跳转动作的Context */
	final Context context;

	ExtraIntentClickListener(CommentAdapter owner, int normalColor,
			int beforeClickColor, Context context, Class target, String key,
			String value) {
		super(normalColor, beforeClickColor);
		this.owner = owner;
		this.context = context;
		this.targetClass = target;
		this.extraKey = key;
		this.extraValue = value;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, targetClass);
		intent.putExtra(extraKey, extraValue);
		context.startActivity(intent);
	}
}
