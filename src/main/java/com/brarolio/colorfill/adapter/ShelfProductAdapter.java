/*
 * Shows shelf products as image-only cells. getView inflates item_shelf_product only when no view
 * is recycled and stores a ViewHolder as its tag. loadImage then asks ImageLoader to show the
 * product's imageUrl with the cached display options. Item ids are simply list positions.
 */
package com.brarolio.colorfill.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.ProductItem;
import com.brarolio.colorfill.utils.ImageOptions;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShelfProductAdapter extends BaseAdapter {

	private List<ProductItem> products;

	public ShelfProductAdapter(List<ProductItem> products) {
		this.products = products;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		if(convertView == null){
			// Inflating with a null parent drops the layout_ attributes of the layout's root, so
			// the list view applies its own default layout parameters.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_shelf_product, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.iv_shelf_item);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		loadImage(vh,position);
		
		return convertView;
	}
	
	/**
	 * This runs on every getView, recycled views included, so each cell requests the image for the
	 * position it now shows.
	 */
	private void loadImage(ViewHolder vh,int position){
		ImageLoader.getInstance().displayImage(
				products.get(position).imageUrl, vh.image,
				ImageOptions.getCachedOptions());
	}

	
	static class ViewHolder {
		ImageView image;
	}
}
