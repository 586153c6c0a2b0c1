/*
 * Lists fonts, each row showing a sample string in that font with a loading indicator until the
 * font arrives. getView tags the label with the font name, borders the row at selectedPosition,
 * and asks FontLoader to load the font with a FontLoadCallback that applies the typeface only if
 * the label still carries that name.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fontlib.loader.FontLoader;
import com.fontlib.loader.model.FontItem;
import com.brarolio.colorfill.R;

import java.util.List;

/**
 * 字库适配器
 */
public class FontAdapter extends BaseAdapter {

	/** 字库集合 */
	private List<FontItem> fonts;
	/** 选中位置 */
	private int selectedPosition = -1;

	public FontAdapter(List<FontItem> fonts) {
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FontViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_outline_font, parent, false);
			viewHolder = new FontViewHolder();
			viewHolder.label = (TextView) view.findViewById(R.id.tv_font);
			viewHolder.loading = view.findViewById(R.id.tv_font_loading);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (FontViewHolder) view.getTag();
		}

		FontItem font = fonts.get(position);
		// The row's current font; a late callback for an earlier font finds another name here.
		viewHolder.label.setTag(font.name);
		// Shown on every bind, and hidden only by the callback once the font for this exact row
		// has loaded.
		viewHolder.loading.setVisibility(View.VISIBLE);
		// selectedPosition starts at -1, which matches no position, so no row is bordered until
		// setSelectedPosition is called.
		if (position == selectedPosition) {
			viewHolder.label.setBackgroundResource(R.drawable.bg_font_border);
		} else {
			viewHolder.label.setBackgroundColor(Color.TRANSPARENT);
		}

		Context context = parent.getContext();
		String sample = context.getResources()
				.getString(R.string.font_sample_string);
		// 顺便预加载字库
		FontLoader.getInstance().loadFont(font, sample, new FontLoadCallback(this, viewHolder, sample));
		return view;
	}

	/**
	 * Only stores the index; the border moves when rows are rebound, for example after the caller
	 * notifies the adapter of a change.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * ViewHolder设计模式
	 */
	static class FontViewHolder {
		/** 字样 */
		TextView label;
		/** 正在加载指示 */
		View loading;
	}
}
