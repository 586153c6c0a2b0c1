/*
 * Shows a two-column grid of designer works from a PaintList, each cell with price, designer
 * nickname and a preview image. getItemView inflates a cell once, keeps its views in a holder
 * stored as the view tag, and bindItem refills that holder for each position. Image and nickname
 * taps go through small listener objects that read this adapter's listener field at click time, so
 * setItemClickListener may be called before or after cells are bound. When the super_mode
 * preference is on, a long press on the image opens SuperModeDialog through the stored
 * FragmentManager.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.SuperModeDialog;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;

/**
 * 设计师作品列表适配器
 *
 */
public class DesignAdapter extends ColumnGridAdapter {

	/** 所拥有的设计师作品 */
	private PaintList data;

	private FragmentManager fragmentManager;

	TemplateAdapter.OnTemplateActionListener listener;

	/**
	 * Passed to the ColumnGridAdapter constructor as the column count.
	 */
	private static final int columnCount = 2;

	public DesignAdapter(FragmentManager fm, PaintList paints) {
		super(columnCount);
		data = paints;
		fragmentManager = fm;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public Object getItemAt(int position) {
		return data.get(position);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View view;
		DesignViewHolder viewHolder;
		// A null convertView means no recycled cell is available, so a new one is inflated without
		// attaching it to the parent; otherwise the holder saved in the tag is reused and only
		// rebound.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_design, parent, false);
			viewHolder = createViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (DesignViewHolder) view.getTag();
		}

		bindItem(parent.getContext(), viewHolder, data.get(position));
		return view;
	}

	private void bindItem(Context context, DesignViewHolder viewHolder,
                          PaintInfo item) {
		viewHolder.price.setText(item.price);
		viewHolder.designer.setText(item.authorNickname);
		loadImageWithFade(context, item.imageUrl, viewHolder.image,
				Color.rgb(255, 255, 255));
		// Listeners are created anew on each bind so each one captures the item now shown in this
		// cell.
		viewHolder.image.setOnClickListener(new DesignPreviewClickListener(this, item));
		viewHolder.designer.setOnClickListener(new DesignTitleClickListener(this, item));

		// check whether super mode
		boolean superMode = Prefs.getBoolean(viewHolder.image.getContext(),
				"super_mode", false);
		// The preference is read on every bind with false as default, so switching it affects only
		// cells bound afterwards.
		if (superMode) {
			viewHolder.image.setOnLongClickListener(new DesignLongClickListener(
					this, item));
		}
	}

	/**
	 * 显示超级管理员操作弹窗
	 *
	 * @param paintId
	 * 			作品Id
	 */
	void showSuperDialog(String paintId) {
		SuperModeDialog.newInstance().setPaintId(paintId)
				.show(fragmentManager, "super");
	}

	private DesignViewHolder createViewHolder(View view) {
		DesignViewHolder viewHolder = new DesignViewHolder();
		viewHolder.price = (TextView) view.findViewById(R.id.tv_product_price);
		viewHolder.image = (ImageView) view.findViewById(R.id.image_design);
		viewHolder.designer = (TextView) view.findViewById(R.id.designer);
		viewHolder.cover = view.findViewById(R.id.image_design_cover);
		// Lets anything holding only the cover view reach the matching image view through getTag.
		viewHolder.cover.setTag(viewHolder.image);
		return viewHolder;
	}

	public void setItemClickListener(TemplateAdapter.OnTemplateActionListener listener) {
		this.listener = listener;
	}

	private class DesignViewHolder {
		public ImageView image;
		public TextView designer;
		public TextView price;
		public View cover;
	}
}
