/*
 * Feeds template entries to the grid, showing each one's working file as a thumbnail, a title and
 * a new badge. getItemView reuses rows through PathViewHolder and bindView fills them; the badge
 * comes from the "tempate_new" preferences, the same file ColoringFragment.openPaint writes to.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Two-column grid adapter for the template list.
 */
public class PathAdapter extends ColumnGridAdapter {
    /**
     * Passed to ColumnGridAdapter as the number of columns per row.
     */
    private static final int COLUMN_COUNT = 2;

    private List<TemplateInfo> paths;

    /** The context of the application */
    private Context context;
    private SharedPreferences prefs;

    public PathAdapter(Context context, List<TemplateInfo> paths) {
        super(COLUMN_COUNT);
        this.paths = paths;
        this.context = context;
        // Opened once per adapter; every badge lookup in bindView reads this preferences file.
        prefs = context.getSharedPreferences("tempate_new", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public Object getItemAt(int position) {
        return paths.get(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PathViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_path,
                    parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PathViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(PathViewHolder holder, int position) {
        TemplateInfo template = paths.get(position);
        ImageLoader.getInstance().displayImage("file://" + template.path, holder.image,
                ImageOptions.getPlainOptions());
        String name = StoragePaths.getDisplayName(template.path);
        // The title is the path's display name with the label replaced by the user-facing name;
        // for example, with label "t12" and name "Rose", a display name "t12" shows as "Rose".
        // Either being null leaves the display name unchanged.
        if (template.label != null && template.name != null) {
            name = name.replace(template.label, template.name);
        }
        holder.title.setText(name);
        // The badge shows only when the label's key is stored as true; a missing key hides it.
        if (prefs.getBoolean(template.label, false)) {
            holder.imageNew.setVisibility(View.VISIBLE);
        } else {
            holder.imageNew.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the view holder for an item view.
     */
    private PathViewHolder createViewHolder(View parentView) {
        PathViewHolder h = new PathViewHolder();
        h.image = (ImageView) parentView.findViewById(R.id.image);
        h.title = (TextView) parentView.findViewById(R.id.title);
        h.imageNew = (ImageView) parentView.findViewById(R.id.image_new);
        return h;
    }

    private class PathViewHolder {
        public ImageView image;
        public TextView title;
        public ImageView imageNew;
    }
}
