/*
 * Long-press handler that asks TemplateAdapter to show its share dialog for the captured work's id
 * and returns true so the press is consumed.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

/** 长按图片事件 */
class WorkLongClickListener implements
		android.view.View.OnLongClickListener {

	final TemplateAdapter owner;
	/** 所绑定的作品信息 */
	final PaintInfo item;

	WorkLongClickListener(TemplateAdapter owner, PaintInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.showShareDialog(item.id);
		return true;
	}

}
