/*
 * Forwards a tap on a cell's comment button to onCommentClick of the TemplateAdapter's action
 * listener, passing the bound item; nothing happens when no listener is set.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class CommentClickListener implements View.OnClickListener {

	final TemplateAdapter adapter;

	final PaintInfo template;

	CommentClickListener(TemplateAdapter adapter, PaintInfo template) {
		this.adapter = adapter;
		this.template = template;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onCommentClick(template);
		}
	}
}
