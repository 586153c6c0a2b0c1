/*
 * Supplies the cells of a ColumnGridAdapter. The cells are built in code and reused through an
 * ItemViewHolder stored as the view tag. Each bind creates fresh listener objects that carry the
 * adapter and the current PaintInfo. Those listeners call back into the adapter's package-visible
 * listener field, showSuperDialog and setupAnim. The PaintList reference is kept as given, so its
 * size and items are read again on every call.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.SuperModeDialog;
import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;
import com.brarolio.colorfill.widgets.MomiToggleButton;

/**
 * Two-column grid of works: the picture, a like button with its count and a comment count. The
 * user's own works (mine) show no like button. In super mode a long press opens the admin dialog.
 */
public class GalleryAdapter extends ColumnGridAdapter {

    public interface ItemActionListener {
        void onItemClick(PaintInfo item);

        void onImageClick(PaintInfo item);

        void onCommentClick(PaintInfo item);
    }

    static class ItemViewHolder {
        ImageView image;
        MomiToggleButton likeButton;
        View likeIndicator;
        TextView commentText;
    }

    private final FragmentManager fragmentManager;
    private final PaintList data;
    /**
     * When true, the like button is hidden in every cell.
     */
    private final boolean mine;
    /**
     * Package-private so the per-item click listeners can read it at click time; it may be null.
     */
    ItemActionListener listener;

    public GalleryAdapter(FragmentManager fragmentManager, PaintList data) {
        this(fragmentManager, data, false);
    }

    /**
     * The type argument is not used; this behaves exactly like the two-argument constructor with
     * mine false.
     */
    public GalleryAdapter(FragmentManager fragmentManager, PaintList data, WorksListType type) {
        this(fragmentManager, data, false);
    }

    public GalleryAdapter(FragmentManager fragmentManager, PaintList data, boolean mine) {
        // Two columns, which matches the half-screen-width cell size in createItemView.
        super(2);
        this.fragmentManager = fragmentManager;
        this.data = data;
        this.mine = mine;
    }

    public void setItemClickListener(ItemActionListener listener) {
        this.listener = listener;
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
        Context context = parent.getContext();
        ItemViewHolder holder;
        // Only new cells are built; a recycled cell already carries its holder as its tag.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = createItemView(context, holder);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        PaintInfo item = data.get(position);
        loadImage(context, item.getPreviewUrl(), holder.image);
        // New listeners are attached on every bind, so a recycled cell reports its current item
        // and not the one it showed before.
        holder.image.setOnClickListener(new GalleryImageClickListener(this, item));
        // The preference is read on each bind, so a change applies to cells as they are bound
        // again.
        if (Prefs.getBoolean(context, "super_mode", false)) {
            holder.image.setOnLongClickListener(new LongPressListener(this, item));
        }
        holder.likeButton.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.likeButton.setText(String.valueOf(item.likeCount));
        // The like state is restored before this bind's toggle listener is attached.
        holder.likeButton.setCheckedProgrammatically(item.liked);
        holder.likeButton.setOnCheckedChangeListener(new LikeToggleListener(this, item, context, holder));
        // Reset to hidden on every bind; setupAnim shows it only while the like animation runs.
        holder.likeIndicator.setVisibility(View.GONE);
        holder.commentText.setText(String.valueOf(item.commentCount));
        holder.commentText.setOnClickListener(new GalleryCommentClickListener(this, item));
        return convertView;
    }

    private View createItemView(Context context, ItemViewHolder holder) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        holder.image = new ImageView(context);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cells are square at half the screen width. For example, a 1080 px wide screen gives
        // images 540 px tall.
        int side = context.getResources().getDisplayMetrics().widthPixels / 2;
        frame.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, side));
        holder.likeIndicator = new View(context);
        // The indicator is a third of the side, centred over the image: 180 px for a 540 px side.
        frame.addView(holder.likeIndicator, new FrameLayout.LayoutParams(side / 3, side / 3, Gravity.CENTER));
        cell.addView(frame);
        LinearLayout bar = new LinearLayout(context);
        holder.likeButton = new MomiToggleButton(context);
        // Width 0 with weight 1 on both views splits the bar evenly between the like button and
        // the comment count.
        bar.addView(holder.likeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        holder.commentText = new TextView(context);
        bar.addView(holder.commentText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        cell.addView(bar);
        return cell;
    }

    /** Opens the super-mode dialog, whose choices include deleting the work. */
    void showSuperDialog(String worksId) {
        // Shown on the adapter's fragment manager under the tag "super".
        SuperModeDialog.newInstance().setPaintId(worksId).show(fragmentManager, "super");
    }

    /** Plays the like animation on the indicator and hides it when done. */
    void setupAnim(final View likeIndicator) {
        likeIndicator.setVisibility(View.VISIBLE);
        // The background is set here because the indicator is created as a plain View with none.
        likeIndicator.setBackgroundResource(R.drawable.ic_like_active);
        Animation animation = AnimationUtils.loadAnimation(likeIndicator.getContext(), R.anim.like);
        // Only onAnimationEnd does anything: it hides the indicator again.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                likeIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        likeIndicator.startAnimation(animation);
    }
}
