/*
 * Lists selected paints as image tiles, each with a remove button. getView inflates
 * item_selected_paint only when no view is recycled and caches the child views in a
 * PaintViewHolder tag. bindView then loads the paint's image through ImageLoader and gives the
 * remove button a PaintRemoveClickListener for that position. That listener reports the position
 * to the context's OnPaintRemoveListener, if the context implements one.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.ImageOptions;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PaintAdapter extends BaseAdapter {

    private List<PaintInfo> mPaints;

	public PaintAdapter(Context context,List<PaintInfo> paints) {
        // The removal callback comes from the context itself. A context that doesn't implement the
        // interface leaves removeListener null, and remove taps then do nothing.
        if(context instanceof OnPaintRemoveListener){
            this.removeListener = (OnPaintRemoveListener) context;
        }
    	this.mPaints = paints;
    }
	
    @Override
    public int getCount() {
        return mPaints.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id shifts when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_selected_paint, parent, false);
            PaintViewHolder vh = createViewHolder(convertView);
            convertView.setTag(vh);
        }
        // The holder is read back from the tag on both paths, so a fresh view and a recycled one
        // are bound the same way.
        PaintViewHolder vh = (PaintViewHolder) convertView.getTag();
        bindView(vh, position);
        return convertView;
    }

	private void bindView(PaintViewHolder vh, int p) {

        PaintInfo paint = mPaints.get(p);
        ImageLoader.getInstance()
                .displayImage(paint.imageUrl, vh.image, ImageOptions.getCachedOptions());
        // A new listener is made on every bind and captures the current position, so a recycled
        // row reports the position it now shows.
        vh.removeButton.setOnClickListener(new PaintRemoveClickListener(this,p));
    }
    
    private PaintViewHolder createViewHolder(View target) {
        PaintViewHolder vh = new PaintViewHolder();
        vh.image = (ImageView) target.findViewById(R.id.iv_paint);
        vh.removeButton = target.findViewById(R.id.iv_remove);
        return vh;
    }
    
    static class PaintViewHolder {
    	public ImageView image;
    	public View removeButton;
    }

    /**
     * Package-visible for PaintRemoveClickListener. It is set only by the constructor, from the
     * context.
     */
    OnPaintRemoveListener removeListener;

    /**
     * Implemented by the hosting context. onRemove gets the list position of the tapped item; the
     * adapter itself removes nothing from its list.
     */
    public interface OnPaintRemoveListener {
    	void onRemove(int position);
    }

}
