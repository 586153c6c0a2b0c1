/*
 * Shows shop templates in a column grid. getItemView inflates item_shop when no view is recycled
 * and caches its views in a ShopViewHolder tag. bindItem then fills the image, badges, name, price
 * and outliner for the TemplateInfo at that position. Each bind attaches a ShopBuyClickListener,
 * which reports the item to the OnShopBuyListener set through setOnShopBuyListener, if any.
 */
package com.brarolio.colorfill.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopAdapter extends ColumnGridAdapter {

	private static final int VIEW_TYPE_COUNT = 2;

	private List<TemplateInfo> shopItems;

	public ShopAdapter(List<TemplateInfo> shopItems) {
		super(VIEW_TYPE_COUNT);
		this.shopItems = shopItems;
	}

	@Override
	public int getItemCount() {
		return shopItems.size();
	}

	@Override
	public Object getItemAt(int position) {
		return shopItems.get(position);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_shop, parent, false);
			vh = createViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ShopViewHolder) convertView.getTag();
		}
		bindItem(vh, shopItems.get(position));
		return convertView;
	}

	private void bindItem(ShopViewHolder vh, TemplateInfo item) {
		// Clearing the bitmap first keeps a recycled cell from showing the previous item's picture
		// while the new one loads.
		vh.image.setImageBitmap(null);
		ImageLoader.getInstance().displayImage(item.smallUrl, vh.image,
				ImageOptions.getCachedOptions());

		// INVISIBLE rather than GONE keeps the badge's space, so cells lay out the same whether or
		// not the item is new.
		vh.newBadge.setVisibility(item.isNew ? View.VISIBLE : View.INVISIBLE);
		// A PURCHASED item shows the purchased badge in place of the price; every other status
		// shows the price and hides the badge.
		if (item.status == TemplateInfo.TemplateStatus.PURCHASED) {
			vh.purchasedBadge.setVisibility(View.VISIBLE);
			vh.priceText.setVisibility(View.INVISIBLE);
		} else {
			vh.purchasedBadge.setVisibility(View.INVISIBLE);
			vh.priceText.setVisibility(View.VISIBLE);
		}
		vh.nameText.setText(item.name);

		vh.priceText.setText(item.priceStr);
		vh.outlinerText.setText(item.outliner);

		// A fresh listener per bind ties the buy button to the item this recycled cell now shows.
		vh.buyButton.setOnClickListener(new ShopBuyClickListener(this,item));
		
		// An empty or null outliner hides the whole panel with GONE, so cells without one take no
		// space for it.
		if (TextUtils.isEmpty(item.outliner)) {
			vh.outlinerPanel.setVisibility(View.GONE);
		}else {
			vh.outlinerPanel.setVisibility(View.VISIBLE);
			vh.outlinerText.setText(item.outliner);
		}
	}

	private ShopViewHolder createViewHolder(View view) {
		ShopViewHolder vh = new ShopViewHolder();
		vh.image = (ImageView) view.findViewById(R.id.image);
		vh.newBadge = view.findViewById(R.id.template_new);
		vh.purchasedBadge = view.findViewById(R.id.purchased);
		vh.nameText = (TextView) view.findViewById(R.id.name);
		vh.priceText = (TextView) view.findViewById(R.id.price);
		vh.buyButton = view.findViewById(R.id.btn_buy);
		vh.outlinerText = (TextView) view.findViewById(R.id.outliner);
		vh.outlinerPanel = view.findViewById(R.id.panel_outliner);
		return vh;
	}

	private class ShopViewHolder {
		public ImageView image;
		public View newBadge;
		public View purchasedBadge;
		public TextView nameText;
		public TextView priceText;
		public View buyButton;
		public TextView outlinerText;
		public View outlinerPanel;
	}

	/**
	 * Package-visible so ShopBuyClickListener can read it when the button is tapped. It stays null
	 * until setOnShopBuyListener is called, and buy taps are ignored until then.
	 */
	OnShopBuyListener listener;
	
	public void setOnShopBuyListener(OnShopBuyListener listener) {
		this.listener = listener;
	}

	public interface OnShopBuyListener {
		void onBuyClick(TemplateInfo item);
	}
}
