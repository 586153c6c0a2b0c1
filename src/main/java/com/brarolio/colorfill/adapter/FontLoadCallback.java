package com.brarolio.colorfill.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.fontlib.loader.callback.FontCallback;
import com.fontlib.loader.model.FontError;

/**
 * Applies the loaded typeface and the sample text to the holder it was created for, while that
 * holder still shows the same font.
 */
class FontLoadCallback implements FontCallback {

	final FontAdapter owner;
	/** 视图管理器 */
	final FontAdapter.FontViewHolder viewHolder;
	final String sample;

	FontLoadCallback(FontAdapter owner, FontAdapter.FontViewHolder viewHolder,
			String sample) {
		this.owner = owner;
		this.viewHolder = viewHolder;
		this.sample = sample;
	}

	@Override
	public void onFontLoaded(String family, Typeface typeface) {
		if (!family.equals(viewHolder.label.getTag())) {
			return;
		}
		viewHolder.label.setTypeface(typeface);
		viewHolder.label.setText(sample);
		// 加载完成，移除loading样式
		viewHolder.loading
				.setVisibility(View.GONE);
	}

	/**
	 * On failure nothing changes and the loading indicator stays visible.
	 */
	@Override
	public void onFontFailed(FontError e) {
	}
}
