/*
 * Shows an abstract flat item list as a list of horizontal rows. getCount and getItem map each row
 * position to a range of flat indices. getView builds or refreshes one LinearLayout per row, asks
 * the subclass for each cell view, and pads a short last row with blank ImageViews. Each cell gets
 * listeners that report its flat index to the shared itemClickListener. The static image helpers
 * pair an ImageView with a sibling whose tag is that ImageView, and fade a gray placeholder into
 * the loaded image.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.ImageOptions;

import java.util.ArrayList;

/**
 * Packs a flat item list into rows of columnCount cells, one row per list position. getItemCount
 * gives the item count, and getItemAt gives the item at a flat index.
 */
public abstract class ColumnGridAdapter extends BaseAdapter {
    private int columnCount;
    private int horizontalSpacing;
    private int verticalSpacing;

    public ColumnGridAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public int getCount() {
        // Rows round up: 7 items in 3 columns give 2 full rows plus 1 for the leftover item, so 3
        // rows. columnCount must be positive because it is a divisor.
        int count = getItemCount() / columnCount;
        int lastSize = getItemCount() % columnCount;
        return count + (lastSize == 0 ? 0 : 1);
    }

    /**
     * The last row can hold fewer items: with 7 items in 3 columns, row 2 holds only index 6.
     */
    public Object getItem(int position) {
        ArrayList<Object> items = new ArrayList<Object>();
        for (int i = 0; i < columnCount; i++) {
            int index = position * columnCount + i;
            if (index >= getItemCount()) {
                break;
            }
            items.add(getItemAt(index));
        }

        return items;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its child views in their column slots, so each child can be handed back
     * to getItemView as that cell's convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;

        if (convertView == null) {
            layout = new LinearLayout(parent.getContext());

            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            layout = (LinearLayout) convertView;
        }

        for (int i = 0; i < columnCount; i++) {
            int index = position * columnCount + i;

            View view = null;
            // Zero width with equal weight splits the row evenly among all columns, the blank
            // fillers included.
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            // The first row gets no top margin and the first column no left margin, so spacing
            // appears only between cells.
            if (position != 0) {
                params.topMargin = verticalSpacing;
            }

            if (i != 0) {
                params.leftMargin = horizontalSpacing;
            }

            View emptyView = layout.getChildAt(i);

            if (index < getItemCount()) {
                // A blank filler left over from a shorter row must not reach getItemView as a
                // convertView, so null is passed and a fresh cell is built.
                if (emptyView != null && emptyView.getTag() instanceof String
                        && "empty".equals(emptyView.getTag())) {
                    view = getItemView(index, null, layout);
                } else {
                    view = getItemView(index, emptyView, layout);
                }
                // The listeners are set on every bind because a recycled cell may have shown a
                // different index before.
                view.setOnClickListener(new ItemClickAdapterListener(this, index));
                view.setOnLongClickListener(new ItemLongClickAdapterListener(this, index));
            } else {
                // Slots past the last item get a blank ImageView tagged "empty", which keeps the
                // columns aligned and marks it as not reusable.
                view = new ImageView(parent.getContext());
                view.setTag("empty");
            }

            // A child is replaced only when getItemView returned a different view; a reused view
            // takes this row's layout params.
            if (emptyView == null) {
                layout.addView(view, i, params);
            } else if (emptyView != view) {
                layout.removeViewAt(i);
                layout.addView(view, i, params);
            } else {
                view.setLayoutParams(params);
            }
        }

        return layout;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
    public abstract int getItemCount();
    public abstract Object getItemAt(int position);

    /**
     * Searches the view's parent for the child whose tag is the view object itself. The view must
     * already be attached to a ViewGroup, and the result is null when no child matches.
     */
    static ImageView findImageViewByTag(View imageView) {
        ViewGroup parent = (ViewGroup) imageView.getParent();
        return (ImageView) parent.findViewWithTag(imageView);
    }

    /**
     * All cell click and long-click listeners share this field. While it is null, taps do nothing.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface ItemClickListener {
        public abstract void onItemClick(int position, Object item);

        public abstract void onItemLongClick(int position, Object item);
    }

    /**
     * If a tagged placeholder sibling exists, this cancels running animations on both views, fills
     * the placeholder with a random light gray and fades it in, clears the image view to
     * transparent, and loads with FadeInImageLoadListener, which swaps the two when the image
     * arrives. Without a placeholder, the URL is simply loaded.
     */
    protected static void loadImageWithFade(Context context, String url, ImageView imageView, int position) {
        ImageView unTagedView = findImageViewByTag(imageView);
        if (unTagedView != null) {
            Animation animation = unTagedView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }

            animation = imageView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }

            unTagedView.setImageDrawable(new ColorDrawable(Color.rgb(randomGrayLevel(), randomGrayLevel(), randomGrayLevel())));
            unTagedView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in_fast));
            imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getArgbOptions(),
                    new FadeInImageLoadListener(context));
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getArgbOptions());
        }
    }

    protected static void loadImage(Context context, String url, ImageView imageView) {
        // Goes through loadImageWithFade, so the fade still happens whenever a placeholder sibling
        // is present.
        loadImageWithFade(context, url, imageView, Integer.MAX_VALUE);
    }

    private static int randomGrayLevel() {
        // Returns a level from 220 to 249, because the random fraction is below 1 and the cast
        // truncates. The three channels are drawn separately, so the gray can carry a slight tint.
        return (int) (220 + Math.random() * 30);
    }
}
