/*
 * Binds PaintInfo works from a PaintList into item_square grid cells. Which image area and bar a
 * cell shows depends on the tab's list type and on whether a template is set. getItemView inflates
 * a cell only when no view is recycled; bindItem then attaches fresh per-item listener objects.
 * Those listeners read this adapter's package-visible listener field when an event fires, so the
 * OnTemplateActionListener set through setItemClickListener also gets events from cells bound
 * before it was set. CollectResultCallback reaches back into the adapter's showLikeAnimation and
 * the view holders. In super mode, long presses open SuperModeDialog through showShareDialog.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.SuperModeDialog;
import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;
import com.brarolio.colorfill.widgets.FramePhoto;
import com.brarolio.colorfill.widgets.MomiToggleButton;

public class TemplateAdapter extends ColumnGridAdapter {

    private static final int VIEW_TYPE_COUNT = 1;

    private PaintList data;

    private FragmentManager fragmentManager;

    /**
     * Picks the branch in bindItem: FEED, HOT and DESIGN_HOT each set up the image area
     * differently. Any other type, such as NEW, skips that block and leaves those views as the
     * layout inflates them. The field is private and set only by the constructor, so every cell of
     * one adapter takes the same branch.
     */
    private WorksListType tabType;

    /**
     * When non-null, the HOT tab shows each work in the feed layout instead of the framed hot
     * image.
     */
    private TemplateInfo template;

    public TemplateAdapter(FragmentManager fragmentManager, PaintList data,
            WorksListType tab, TemplateInfo template) {
        super(VIEW_TYPE_COUNT);
        this.data = data;
        this.fragmentManager = fragmentManager;
        this.tabType = tab;
        this.template = template;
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
        TemplateViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_square, parent, false);
            vh = createViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (TemplateViewHolder) convertView.getTag();
        }
        // The parent's context is passed so bindItem can size margins, load images and give the
        // toggle listeners a Context.
        bindItem(parent.getContext(), vh, data.get(position));
        return convertView;
    }

    private void bindItem(final Context mContext, TemplateViewHolder vh,
            final PaintInfo item) {

        // A work's own title wins, and an empty or null title falls back to the template name. In
        // the FEED branch, a type 2 item then overwrites this with its product name.
        if (!TextUtils.isEmpty(item.title)) {
            vh.nameText.setText(item.title);
        } else {
            vh.nameText.setText(item.templateName);
        }

        vh.nameText.setOnClickListener(new TemplateNameClickListener(this,item));

        if (tabType == WorksListType.FEED) {

            // FEED cells give the paint bar a right margin from AndroidUtils.dpToPx(mContext, 20).
            // The same LayoutParams object is changed and then set back, so the view lays itself
            // out again.
            LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) vh.paintBar.getLayoutParams();
            prms.rightMargin = AndroidUtils.dpToPx(mContext, 20);
            vh.paintBar.setLayoutParams(prms);

            // type 2 is a design work
            if (item.type == 2) {
                // Only the design area shows. Its image is the product preview, loaded with white
                // passed as the colour argument, and tapping it reports onImageClick.
                vh.designLayout.setVisibility(View.VISIBLE);
                vh.hotImage.setVisibility(View.GONE);
                vh.feedLayout.setVisibility(View.GONE);

                loadImageWithFade(mContext, item.productPreviewUrl, vh.designImage,
                        Color.rgb(0xff, 0xff, 0xff));
                vh.designImage.setOnClickListener(new DesignClickListener(this,item));
                vh.nameText.setText(AndroidUtils.getProductName(mContext,
                        item.productId));
            } else {
                // The net effect of these lines is designLayout and hotImage GONE and feedLayout
                // VISIBLE, with the work's image loaded into feedImage.
                vh.designLayout.setVisibility(View.GONE);
                vh.hotImage.setVisibility(View.VISIBLE);
                vh.feedLayout.setVisibility(View.VISIBLE);

                vh.hotImage.setVisibility(View.GONE);
                vh.feedLayout.setVisibility(View.VISIBLE);

                loadImage(mContext, item.imageUrl, vh.feedImage);
            }

        } else if (tabType == WorksListType.HOT) {

            // Without a template the work shows in the FramePhoto hot image. With a template the
            // feed layout is used instead, as in the FEED tab's non-design case.
            if (template == null) {
                vh.hotImage.setVisibility(View.VISIBLE);
                vh.feedLayout.setVisibility(View.GONE);

                vh.hotImage.setImage(item.imageUrl);
            } else {
                vh.hotImage.setVisibility(View.GONE);
                vh.feedLayout.setVisibility(View.VISIBLE);

                loadImage(mContext, item.imageUrl, vh.feedImage);
            }

        }

         else if (tabType == WorksListType.DESIGN_HOT) {

            // Design-hot cells show only the design area, with its image tap reporting
            // onImageClick.
            vh.designLayout.setVisibility(View.VISIBLE);
            vh.hotImage.setVisibility(View.GONE);
            vh.feedLayout.setVisibility(View.GONE);

            loadImageWithFade(mContext, item.productPreviewUrl, vh.designImage,
                    Color.rgb(0xff, 0xff, 0xff));
            vh.designImage.setOnClickListener(new DesignImageClickListener(this,item));

            // show the product bar instead of the paint bar
            vh.paintBar.setVisibility(View.GONE);
            vh.productBar.setVisibility(View.VISIBLE);
            vh.productPriceText.setText(item.price);

            vh.productNameText.setText(AndroidUtils.getProductName(mContext,
                    item.productId));
            vh.productNameText.setOnClickListener(new ProductNameClickListener(this,item));
            vh.designerText.setText(item.authorNickname);

            vh.productLikeText.setText(String.valueOf(item.likeCount));
            vh.productCommentText.setText(String.valueOf(item.commentCount));

            vh.designerText.setOnClickListener(new DesignerClickListener(this,item));
            
        }

        // Long-press handlers are set only while the super_mode preference is true. When it is
        // false nothing is set or cleared, so a recycled cell keeps whatever handlers it already
        // had.
        if (Prefs.getBoolean(vh.hotImage.getContext(), "super_mode", false)) {
            vh.feedLayout.setOnLongClickListener(new TemplateLongClickListener(this,item));
            vh.hotImage.setOnLongClickListener(new WorkLongClickListener(this,item));
        }

        vh.dateText.setText(item.createTimeStr);

        vh.authorText.setText(item.authorNickname);

        // The like count, checked state and hidden indicator are reset on each bind, so a recycled
        // cell shows only the current item's like state.
        vh.likeButton.setText(String.valueOf(item.likeCount));
        vh.likeButton.setCheckedProgrammatically(item.liked);
        vh.likeIndicator.setVisibility(View.GONE);

        vh.likeButton.setOnCheckedChangeListener(new TemplateLikeToggleListener(this,
                item, mContext, vh));

        vh.authorText.setOnClickListener(new WorkClickListener(this,item));
        vh.hotImage.setOnClickListener(new HotImageClickListener(this,item));
        vh.feedLayout.setOnClickListener(new FeedClickListener(this,item));

        // An empty or null tlContributor hides the outliner panel with GONE; otherwise the
        // contributor text is shown.
        if (TextUtils.isEmpty(item.tlContributor)) {
            vh.outlinerPanel.setVisibility(View.GONE);
        } else {
            vh.outlinerPanel.setVisibility(View.VISIBLE);
            vh.outlinerText.setText(item.tlContributor);
        }

        vh.commentButton.setText(String.valueOf(item.commentCount));
        vh.commentButton.setOnClickListener(new CommentClickListener(this,item));
        vh.quickShareButton.setOnClickListener(new QuickShareClickListener(this,item));

        // Design-hot cells hide the collect button with INVISIBLE, keeping its space, and attach
        // no collect listener. Other tabs show the item's collected state and attach a
        // CollectToggleListener for this item and holder.
        if (tabType == WorksListType.DESIGN_HOT) {
            // hide the collect button
            vh.collectButton.setVisibility(View.INVISIBLE);
        } else {
            vh.collectButton.setCheckedProgrammatically(item.collected);
            vh.collectButton
                    .setOnCheckedChangeListener(new CollectToggleListener(
                            this,item, mContext, vh));

        }
    }

    /**
     * Makes indicatorView visible with the given drawable as its background and plays R.anim.like
     * on it. LikeAnimationEndListener sets it back to GONE when the animation ends.
     * CollectResultCallback calls this with the cell's likeIndicator and ic_collect_active after a
     * successful collect.
     */
    final void showLikeAnimation(View indicatorView, int resId) {
        indicatorView.setVisibility(View.VISIBLE);

        indicatorView.setBackgroundResource(resId);
        Animation animation = AnimationUtils.loadAnimation(
                indicatorView.getContext(), R.anim.like);
        indicatorView.startAnimation(animation);

        animation.setAnimationListener(new LikeAnimationEndListener(this,indicatorView));
    }

    private TemplateViewHolder createViewHolder(View view) {
        TemplateViewHolder vh = new TemplateViewHolder();

        vh.hotImage = (FramePhoto) view.findViewById(R.id.image_hot);

        vh.feedLayout = view.findViewById(R.id.layout_feed);
        vh.feedImage = (ImageView) view.findViewById(R.id.image_feed);
        vh.feedCover = (ImageView) view.findViewById(R.id.image_feed_cover);
        // Each cover's tag is set once here to the image view beneath it, and bindItem never
        // changes it, so the tag stays valid as the cell is recycled.
        vh.feedCover.setTag(vh.feedImage);

        vh.designImage = (ImageView) view.findViewById(R.id.image_design);

        vh.nameText = (TextView) view.findViewById(R.id.template_name);
        vh.dateText = (TextView) view.findViewById(R.id.date);
        vh.authorText = (TextView) view.findViewById(R.id.author);
        vh.outlinerText = (TextView) view.findViewById(R.id.outliner);
        vh.outlinerPanel = view.findViewById(R.id.panel_outliner);

        vh.likeButton = (MomiToggleButton) view.findViewById(R.id.btn_like);
        vh.likeIndicator = view.findViewById(R.id.like_indicator);
        vh.commentButton = (TextView) view.findViewById(R.id.btn_comment);
        vh.collectButton = (MomiToggleButton) view.findViewById(R.id.btn_collect);
        vh.quickShareButton = (TextView) view.findViewById(R.id.btn_quick_share);

        vh.paintBar = view.findViewById(R.id.layout_paint_bar);
        vh.productBar = view.findViewById(R.id.layout_product_bar);
        vh.productNameText = (TextView) view
                .findViewById(R.id.tv_product_name);
        vh.designerText = (TextView) view.findViewById(R.id.designer);
        vh.productPriceText = (TextView) view
                .findViewById(R.id.tv_product_price);
        vh.productLikeText = (TextView) view.findViewById(R.id.tv_product_like);
        vh.productCommentText = (TextView) view
                .findViewById(R.id.tv_product_comment);

        vh.designLayout = view.findViewById(R.id.layout_design);
        vh.designCover = view.findViewById(R.id.image_design_cover);
        vh.designCover.setTag(vh.designImage);

        return vh;
    }

    /**
     * Package-visible so listeners such as CollectToggleListener can reach a cell's buttons and
     * indicator. One holder is built per inflated cell and reused each time that cell is rebound.
     */
    class TemplateViewHolder {

        public FramePhoto hotImage;

        public View feedLayout;
        public ImageView feedImage;
        public ImageView feedCover;

        public ImageView designImage;

        public TextView nameText;
        public TextView dateText;
        public TextView authorText;
        public MomiToggleButton likeButton;
        public View likeIndicator;
        public TextView commentButton;
        public MomiToggleButton collectButton;

        public TextView quickShareButton;

        public View outlinerPanel;
        public TextView outlinerText;

        public View paintBar;

        public View productBar;
        public TextView productNameText;
        public TextView designerText;
        public TextView productPriceText;
        public TextView productLikeText;
        public TextView productCommentText;

        public View designLayout;
        public View designCover;

        /**
         * Built only through createViewHolder.
         */
        private TemplateViewHolder() {}
    }

    /**
     * Opens SuperModeDialog for the given paint id, under the tag "super", in the fragment manager
     * passed to the constructor. TemplateLongClickListener calls it on a long press of the feed
     * layout.
     */
    void showShareDialog(String paintId) {
        SuperModeDialog.newInstance().setPaintId(paintId)
                .show(fragmentManager, "super");
    }

    /**
     * Package-visible so the per-cell listeners read it when an event fires, not when bound. While
     * it is null, the forwarding listeners here drop their events, and CollectToggleListener skips
     * its whole update.
     */
    OnTemplateActionListener listener;

    public void setItemClickListener(OnTemplateActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the PaintInfo bound to the cell where the event happened.
     */
    public interface OnTemplateActionListener {

        void onItemClick(PaintInfo item);

        void onImageClick(PaintInfo item);

        void onCommentClick(PaintInfo item);

        void onDesignerClick(PaintInfo item);

        void onShareClick(PaintInfo item);

        void onCollectChanged(PaintInfo item);

        void onNameClick(PaintInfo item);
    }

}
