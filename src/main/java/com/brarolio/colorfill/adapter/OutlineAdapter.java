/*
 * Shows outline material thumbnails from the app assets and highlights one selected position. The
 * item list holds asset paths; resolveSelection inspects the first item to find which of the four
 * categories it belongs to, and getView maps every item path to its thumbnail path by swapping the
 * category name for its thumb name and svg for png. The selection only changes the border drawn in
 * getView.
 */
package com.brarolio.colorfill.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.ImageOptions;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OutlineAdapter extends BaseAdapter {
    private List<String> items;
    private String selectedName;
    private String selectedThumb;
    /**
     * -1 means no item is highlighted.
     */
    private int selectedPosition = -1;

    private static final String[] outlineNames = {"background", "birds", "flower", "shape"};
    private static final String[] thumbnailNames = {"backgroundthumb", "birdsthumb", "flowerthumb", "shapethumb"};

    public OutlineAdapter(List<String> items) {
        this.items = items;
        resolveSelection();
    }

    public void setItems(List<String> items) {
        this.items = items;
        resolveSelection();
    }

    /**
     * Only the first item is checked, so the whole list is taken to hold a single category; with
     * an empty list or no match the previous choice is kept.
     */
    private void resolveSelection() {
        if (items != null && items.size() != 0) {
            String item = items.get(0);
            for (int i = 0; i < outlineNames.length; i++) {
                if (item.contains(outlineNames[i])) {
                    selectedName = outlineNames[i];
                    selectedThumb = thumbnailNames[i];
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutlineViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outline_material, parent, false);
            holder = new OutlineViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_outline_background);
            holder.foreground = convertView.findViewById(R.id.material_forground);
            convertView.setTag(holder);
        } else {
            holder = (OutlineViewHolder) convertView.getTag();
        }
        // For example "birds/a.svg" becomes "birdsthumb/a.png"; every occurrence of the name and
        // of "svg" is replaced.
        String url = items.get(position).replace(selectedName, selectedThumb).replace("svg", "png");
        ImageLoader.getInstance().displayImage("assets://" + url, holder.thumb, ImageOptions.getPortraitOptions());
        if (position == selectedPosition) {
            holder.foreground.setBackgroundResource(R.drawable.bg_font_border);
        } else {
            holder.foreground.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Does not notify the list; the border moves only once rows are redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class OutlineViewHolder {
        ImageView thumb;
        View foreground;
    }
}
