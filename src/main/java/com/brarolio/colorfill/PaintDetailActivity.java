/*
 * Shows one work with its comment thread and handles the user's actions on it. Type 1 works show
 * an image, a template name and the shop layout; type 2 works show a product preview, a product
 * name and a price with a buy button. onCreate reads the intent extras, builds the views and
 * starts two requests: one for the work detail and one for the first page of comments. Their
 * callbacks, and the listener and runnable helper objects built with this activity, reach back
 * into the package-private members such as bindPaint, refreshComments, setLike and deleteComment.
 * The comment box is shared by plain comments, replies and "other" report reasons;
 * selectedPosition, replyCommentId and isReporting pick the mode, and the two draft maps keep
 * unsent text per mode.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.CommentAdapter;
import com.brarolio.colorfill.api.AddCommentRequest;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.CommentsRequest;
import com.brarolio.colorfill.api.DeleteCommentRequest;
import com.brarolio.colorfill.api.DeleteWorksRequest;
import com.brarolio.colorfill.api.LikeWorksRequest;
import com.brarolio.colorfill.api.ReportRequest;
import com.brarolio.colorfill.api.WorksCollectRequest;
import com.brarolio.colorfill.api.WorksDetailRequest;
import com.brarolio.colorfill.data.CommentItem;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.EditTextUtils;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.MomiToggleButton;
import com.brarolio.colorfill.widgets.RefreshableView;

import java.util.HashMap;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The activity is its own listener for clicks, list item clicks and long clicks, both option
 * dialogs, the report picker, keyboard visibility and footer load-more, so nearly every user
 * action ends in a method of this class.
 */
public class PaintDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        CommentAdapter.CommentListener,
        CommentOptionDialog.OptionSelectedListener,
        ColorOptionsDialog.OnOptionSelectedListener,
        ReportOptionFragment.ReportListener, EditTextUtils.KeyboardListener,
        RefreshableView.RefreshListener, FooterLoadController.LoadMoreListener {

    /**
     * Key in commentDrafts for the draft of a top-level comment. It sits beside the commenter-uid
     * keys that reply drafts use in the same map.
     */
    private static final String COMMENT_STATIC_KEY_NAME = "comment_static_key_name";

    private View backButton;
    private View moreButton;

    /**
     * The header is inflated on its own and added to the list, so it scrolls with the comments.
     * This shifts every list position by the header count, which onItemClick and onItemLongClick
     * subtract.
     */
    private ViewGroup headerView;

    // 分享
    private View quickShareButton;

    // 收藏
    private MomiToggleButton collectButton;

    private ImageView paintImageView;
    private TextView templateNameView;
    private TextView outlinerView;
    private TextView authorView;
    private TextView dateView;
    private View outlinerPanel;

    // 喜欢
    private MomiToggleButton likeButton;
    /**
     * This field and the other non-private fields below are package-private, so the helper
     * listener and callback classes in this package can read them directly.
     */
    ImageView likeIndicator;

    // 评论
    TextView commentButton;

    private TextView priceView;

    // 空评论提示
    private View emptyView;

    JListView listView;
    private View titleView;

    private View shopLayout;
    private ImageView shopIcon;
    private ImageView shopNewIcon;
    private View buyButton;

    // 刷新
    RefreshableView refreshView;
    FooterLoadController loadMoreFooter;

    EditText commentEdit;
    private View sendButton;
    private CommentAdapter commentAdapter;
    /**
     * Created only in bindPaint and only for works that are not the user's own; otherwise it stays
     * null and no touch listener is put on the image.
     */
    GestureDetector gestureDetector;

    /**
     * Registered with this activity as its KeyboardListener, which is how
     * onKeyboardVisibilityChanged is reached to save and restore drafts.
     */
    private EditTextUtils keyboardUtils;

    // 作品
    PaintInfo paint;
    // 作品 id
    private String paintId;

    // 评论数据
    CommentList<CommentItem> comments = new CommentList<CommentItem>();
    // 被选中 position
    Integer selectedPosition;
    // 回复评论所需要的 id
    private String replyCommentId;
    // 举报评论所需要的 id
    private String reportCommentId;
    // 正在举报
    private boolean isReporting;
    // 是否是自己的作品
    private boolean isMine;

    // 是否自动弹出键盘
    private boolean goToComment;
    /**
     * Number of comments the first request asks for. While it is nonzero, the first non-empty
     * refreshComments scrolls to the end of the list and then resets it to 0, so the jump happens
     * once.
     */
    private Integer initialSize;

    /**
     * Only read by updateLoadMoreState to turn the footer on or off. It starts false, so load-more
     * stays disabled until it is set to true.
     */
    boolean hasMoreComments;

    /**
     * Plain-comment drafts live under COMMENT_STATIC_KEY_NAME, and reply drafts live under the uid
     * of the comment's author. Storing null erases an entry, because the reads treat a null draft
     * as empty through TextUtils.isEmpty.
     */
    private Map<String, String> commentDrafts = new HashMap<String, String>();
    /**
     * Holds the typed text of "other" report reasons, keyed by the uid of the reported comment's
     * author.
     */
    private Map<String, String> replyDrafts = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paint_detail);

        // 得到作品
        paint = (PaintInfo) getIntent().getSerializableExtra("paint");
        // 是否去评论
        goToComment = getIntent().getBooleanExtra("go_comment", false);

        // The size arrives as a string extra. A missing extra gives 0, and "20" gives 20. Text
        // that is not a number makes Integer.valueOf throw NumberFormatException.
        String initSize = getIntent().getStringExtra("initial_size");
        initialSize = (initSize == null) ? 0 : Integer.valueOf(initSize);

        // The views must exist before any request result tries to bind into them.
        initViews();

        // A full PaintInfo extra takes priority over a bare "pid". If both are missing, paintId
        // stays null: loadComments then does nothing, while the detail request is still sent with
        // null.
        if (paint == null) {
            paintId = getIntent().getStringExtra("pid");
        } else {
            paintId = paint.id;
        }

        // The detail result goes to PaintDetailLoadCallback. bindPaint reads paint without a null
        // check, so paint has to be set before it runs.
        loadPaintDetail();
        if (goToComment == true) {
            // The Handler posts to this thread's looper, so AutoClickRunnable runs on the UI
            // thread 500 ms after creation.
            new Handler().postDelayed(new AutoClickRunnable(this), 500);
        }
        // The first page starts at position 0 and asks for initialSize comments; onLoadMore later
        // pages from the last loaded comment.
        loadComments();
    }

    private void initViews() {
        // 返回按钮
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // 更多按钮
        moreButton = findViewById(R.id.btn_more);

        // Inflated with no parent. That is why every header child below is looked up on headerView
        // rather than on the activity.
        headerView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.paint_detail_header, null, false);
        quickShareButton = headerView.findViewById(R.id.btn_quick_share);
        quickShareButton.setOnClickListener(this);
        collectButton = (MomiToggleButton) headerView
                .findViewById(R.id.btn_collect);

        paintImageView = (ImageView) headerView.findViewById(R.id.image);
        templateNameView = (TextView) headerView
                .findViewById(R.id.template_name);
        outlinerView = (TextView) headerView.findViewById(R.id.outliner);
        authorView = (TextView) headerView.findViewById(R.id.author);
        dateView = (TextView) headerView.findViewById(R.id.date);
        outlinerPanel = headerView.findViewById(R.id.panel_outliner);
        likeButton = (MomiToggleButton) headerView.findViewById(R.id.btn_like);
        likeIndicator = (ImageView) headerView.findViewById(R.id.like_indicator);

        commentButton = (TextView) headerView.findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(this);

        // 空评论提示
        emptyView = headerView.findViewById(R.id.tv_empty);

        shopLayout = headerView.findViewById(R.id.layout_shop);
        shopIcon = (ImageView) headerView.findViewById(R.id.iv_shop);
        shopNewIcon = (ImageView) headerView.findViewById(R.id.iv_shop_new);
        // The "new" badge starts hidden and is shown only while the preference says the shop is
        // new; openShop clears the flag.
        if (Prefs.isShopNew(this)) {
            shopNewIcon.setVisibility(View.VISIBLE);
        }
        shopIcon.setOnClickListener(this);
        buyButton = headerView.findViewById(R.id.btn_buy);
        priceView = (TextView) headerView.findViewById(R.id.tv_price);

        listView = (JListView) findViewById(R.id.list);
        // The header is added here, before refreshComments first calls setAdapter. Older ListView
        // versions require that order.
        listView.addHeaderView(headerView);
        // 刷新控件布局
        refreshView = (RefreshableView) findViewById(R.id.refresh_view);
        // 去掉下拉刷新
        refreshView.setRefreshEnabled(false);
        refreshView.setRefreshListener(this);

        // 上拉加载更多评论
        loadMoreFooter = new FooterLoadController(listView,
                R.layout.jlist_footer);
        loadMoreFooter.setLoadMoreListener(this);

        titleView = findViewById(R.id.title);

        // 键盘管理
        keyboardUtils = new EditTextUtils();
        keyboardUtils.register(this, this);

        // 评论
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setHint(R.string.text_hint_comment);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    /**
     * Fills the header from paint and wires the header listeners; it can run more than once. A
     * type other than 1 or 2 skips both switches, so the shop, image and name views keep their
     * inflated state.
     */
    final void bindPaint() {
        switch (paint.type) {
            case 1:
                shopLayout
                        .setVisibility(View.VISIBLE);
                break;
            case 2:
                shopLayout
                        .setVisibility(View.GONE);
                buyButton
                        .setVisibility(View.VISIBLE);
                priceView.setText(paint.price);
                buyButton
                        .setOnClickListener(this);
                break;
            default:
                break;
        }
        // 获取作品 id
        paintId = paint.id;

        // 创作者的 uid 和 个人 uid 相同，这个作品应该是自己的
        if (paint.uid.equals(AppInfo.getUid())) {
            isMine = true;
        } else {
            isMine = false;
        }
        switch (paint.type) {
            case 1:
                ImageLoader.getInstance().displayImage(
                        paint.imageUrl,
                        paintImageView, ImageOptions.getArgbOptions());
                // A non-empty custom title wins. An empty or null title falls back to the template
                // name.
                if (!TextUtils.isEmpty(paint.title)) {
                    templateNameView.setText(paint.title);
                } else {
                    templateNameView.setText(paint.templateName);
                }
                templateNameView.setOnClickListener(this);
                break;
            case 2:
                ImageLoader.getInstance().displayImage(
                        paint.productPreviewUrl,
                        paintImageView, ImageOptions.getCachedOptions());
                templateNameView.setText(AndroidUtils.getProductName(this, paint.productSpecs));
                templateNameView.setOnClickListener(this);
                ((TextView) findViewById(R.id.tv_auther_header)).setText(R.string.auther_header);
                break;
            default:
                break;
        }

        authorView.setText(paint.authorNickname);
        // The outliner panel is hidden when there is no contributor; the else branch only sets the
        // text and does not make the panel visible again.
        if (TextUtils.isEmpty(paint.tlContributor)) {
            outlinerPanel.setVisibility(View.GONE);
        } else {
            outlinerView.setText(paint.tlContributor);
        }
        dateView.setText(paint.createTimeStr);
        // 先隐藏喜欢的状态改变提示
        likeIndicator.setVisibility(View.GONE);
        // 喜欢
        likeButton.setOnCheckedChangeListener(new PaintDetailLikeListener(this));
        // 收藏
        collectButton.setCheckedProgrammatically(paint.collected);
        collectButton.setOnCheckedChangeListener(new PaintDetailCollectListener(this));
        // 点击作品图片
        if (isMine == false) {
            // Taps on the image are routed through the gesture detector only for other users'
            // works.
            gestureDetector = new GestureDetector(this, new PaintDetailGestureListener(this));
            paintImageView
                    .setOnTouchListener(new PaintDetailTouchListener(this));
        }
        moreButton.setOnClickListener(this);
        authorView.setOnClickListener(this);
        titleView.setOnLongClickListener(new PaintDetailLongClickListener(this));

        // Like count and comment views are refreshed from the same paint, so a detail reload
        // brings both in line.
        updateLikeCount();
        refreshComments();
    }

    /**
     * Renders the comments list. The adapter is created once around the shared comments list, and
     * later calls only notify it, so changing comments and then calling this method is enough to
     * update the screen.
     */
    final void refreshComments() {
        updateCommentCount();
        if (comments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(comments);
            commentAdapter.setListener(this);
            listView.setAdapter(commentAdapter);
        }
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        commentAdapter.notifyDataSetChanged();

        // One-time jump after the first sized load: with initialSize 20 and 20 comments loaded,
        // setSelection(19) runs and initialSize becomes 0, so later refreshes leave the scroll
        // position alone.
        if (initialSize != 0 && comments.size() > 0) {
            listView.setSelection(comments.size() - 1);
            initialSize = 0;
        }

        // 更新 loadMore footer 状态
        updateLoadMoreState();
    }

    private void updateLoadMoreState() {
        if (hasMoreComments) {
            loadMoreFooter.setLoadMoreEnabled(true);
        } else {
            loadMoreFooter.setLoadMoreEnabled(false);
        }
    }

    /**
     * Caps the label at three digits: a count of 999 shows "999", and 1000 shows "999+". The null
     * check lets this run before the detail has loaded.
     */
    private void updateCommentCount() {
        if (null != paint) {
            commentButton.setText(paint.commentCount > 999 ? "999+" : String
                    .valueOf(paint.commentCount));
        }
    }

    /**
     * Unlike updateCommentCount, this one needs paint to be non-null. It sets the button checked
     * without firing the like listener's request path.
     */
    private void updateLikeCount() {
        likeButton.setText(String.valueOf(paint.likeCount));
        likeButton.setCheckedProgrammatically(paint.liked);
    }

    /**
     * Puts the current paint into the result each time it changes, so the caller receives the
     * latest like and collect state when this screen finishes; a later call replaces the earlier
     * result.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("paint", paint);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The indicator is shown and given the icon before the animation starts.
     * PaintDetailAnimationListener receives the animation's events.
     */
    void playLikeAnimation(int iconRes) {
        likeIndicator.setVisibility(View.VISIBLE);
        likeIndicator.setBackgroundResource(iconRes);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.like);
        likeIndicator.startAnimation(animation);
        animation
                .setAnimationListener(new PaintDetailAnimationListener(this));
    }

    private void loadPaintDetail() {
        new WorksDetailRequest(paintId)
                .execute(new PaintDetailLoadCallback(this));
    }

    /**
     * The analytics event is logged on every call, but state only changes when collect differs
     * from paint.collected. The request is sent only when an id and a logged-in uid exist;
     * returnResult runs either way.
     */
    void setCollect(boolean collect) {
        HashMap<String, Object> provider = new HashMap<String, Object>();
        provider.put("template", paint.label);
        provider.put("iscollect", String.valueOf(collect));
        AnalyticsEvents.onEventWithParams(this, "collect", provider);

        // 改变作品收藏状态
        if (collect != paint.collected) {
            paint.collected = collect;
            // Re-syncs the toggle to the new value without going through its listener again.
            collectButton.setCheckedProgrammatically(paint.collected);
            if (paint != null && paint.id != null
                    && AppInfo.getUid() != null) {
                LoadingDialog.show(PaintDetailActivity.this);
                new WorksCollectRequest(paint.id, paint.collected).execute(new PaintDetailFavoriteCallback(this));
            }
            returnResult();
        }
    }

    /**
     * The like animation plays for every like=true call, even when the work is already liked. The
     * request, count update and result run only on a real change, and the request goes out only
     * when there is an id and a uid.
     */
    void setLike(boolean like) {
        HashMap<String, Object> provider = new HashMap<String, Object>();
        provider.put("template", paint.label);
        provider.put("islike", String.valueOf(like));
        AnalyticsEvents.onEventWithParams(this, "like", provider);

        if (like == true) {
            playLikeAnimation(R.drawable.ic_like_active);
            if (paint.type == 2) {
                AnalyticsEvents.onEvent(this, "design_product_liked");
            }
        }
        if (like != paint.liked) {
            paint.setLiked(like);
            if (paint != null && paint.id != null
                    && AppInfo.getUid() != null) {
                // The like request's reply goes to NoOpResponseCallback.
                new LikeWorksRequest(paint.id, paint.liked).execute(new NoOpResponseCallback(this));
            }
            updateLikeCount();
            returnResult();
        }
    }

    /**
     * The debug flag travels with the delete request. The loading dialog is shown first, while
     * DeletePaintCallback handles the reply.
     */
    void deletePaint(final boolean debug) {
        LoadingDialog.show(PaintDetailActivity.this);
        new DeleteWorksRequest(paint.id, debug).execute(new DeletePaintCallback(this));
    }

    /**
     * Static forwarders so helper objects that hold an activity reference can trigger these
     * actions.
     */
    static void setLikeFrom(PaintDetailActivity activity, boolean like) {
        activity.setLike(like);
    }

    static void deletePaintFrom(PaintDetailActivity activity, boolean debug) {
        activity.deletePaint(debug);
    }

    private void confirmDelete() {
        showDeleteDialog(false);
    }

    /**
     * In debug mode the work id is appended to the confirmation text, so the exact work is visible
     * before deleting. DeletePaintDialogListener receives the same flag.
     */
    final void showDeleteDialog(boolean debug) {
        ConfirmDialogFragment
                .newInstance()
                .setText(
                        getString(R.string.delete_dialog)
                                + (debug ? paint.id : ""))
                .setCancelIconRes(R.drawable.ic_cancel)
                .setOkIconRes(R.drawable.ic_finish)
                .setListener(new DeletePaintDialogListener(this, debug))
                .show(getSupportFragmentManager(), "delete");
    }

    /**
     * Type 1 saves imageUrl and passes true as the frame flag. Every other type saves
     * productPreviewUrl with false.
     */
    private void downloadPaint() {
        LoadingDialog.show(this);
        new ShareHelper().shareUrlOptionalFrame(this,
                paint.type == 1 ? paint.imageUrl : paint.productPreviewUrl, paint.templateName,
                paint.type == 1, new SaveDetailCallback(this));
    }

    /**
     * Non-type-1 works open ShareDialog as an activity with the work id and a slide-up transition.
     * Type 1 shares the image itself through ShareHelper behind a loading dialog.
     */
    private void sharePaint() {
        if (paint.type != 1) {
            Intent intent = new Intent(this,
                    ShareDialog.class);
            intent.putExtra("worksId", paint.id);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_up_from_bottom,
                    R.anim.push_out_to_bottom);
        } else {
            LoadingDialog.show(this);
            new ShareHelper().shareLocalFileOptionalFrame(this,
                    paint.imageUrl, true, new ShareDetailCallback(this));
        }
    }

    public void openProfile(PaintInfo paint) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("uid", paint.uid);
        startActivity(intent);
    }

    /**
     * All registered buttons land here, and the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                HashMap<String, Object> provider = new HashMap<String, Object>();
                provider.put("is_my_self", isMine);
                AnalyticsEvents.onEventWithParams(this, "option_in_detail",
                        provider);

                // Dialog type from ownership and work type: own type 2 gives 3, own of any other
                // type gives 0, another user's type 2 gives 4, and another user's other type gives
                // 1.
                int optionType = 0;
                if (isMine) {
                    if (paint.type == 2) {
                        optionType = 3;
                    }
                } else {
                    optionType = paint.type == 2 ? 4 : 1;
                }
                ColorOptionsDialog.newInstance(optionType)
                        .setListener(this).show(getSupportFragmentManager(), "option");
                break;
            case R.id.btn_share:
                sharePaint();
                break;
            case R.id.btn_save:
                downloadPaint();
                break;
            case R.id.btn_delete:
                confirmDelete();
                break;
            // Whitespace-only input is ignored. Otherwise the text is sent as a report reason or
            // as a comment or reply, the matching draft is erased, the box is emptied and the
            // keyboard is hidden.
            case R.id.btn_send:
                // 发送评论
                if (!TextUtils.isEmpty(commentEdit.getText().toString()
                        .trim())) {

                    // 草稿的 key
                    String replyKey = null;
                    // The draft key is the uid of the selected comment's author, or null when no
                    // comment has been selected.
                    if (selectedPosition == null) {
                        replyKey = null;
                    } else {
                        replyKey = comments.get(selectedPosition).uid;
                    }

                    // In reporting mode the typed text is the report reason and is logged under a
                    // fixed report type, matching the "other" choice that led here.
                    if (isReporting) {
                        HashMap<String, Object> properties = new HashMap<String, Object>();
                        properties.put("report_type", "其它");
                        AnalyticsEvents.onEventWithParams(this, "report",
                                properties);
                        reportComment(commentEdit.getText().toString().trim());
                        if (replyKey != null) {
                            replyDrafts.put(replyKey, null);
                        }
                    } else {
                        sendComment(commentEdit.getText().toString().trim());
                        // A top-level comment erases the static-key draft. A reply erases the
                        // draft under the author's uid.
                        if (replyCommentId == null) {
                            commentDrafts.put(COMMENT_STATIC_KEY_NAME, null);
                        } else if (replyKey != null) {
                            commentDrafts.put(replyKey, null);
                        }
                    }

                    // The box is emptied before the keyboard hides, so if the keyboard listener
                    // fires it finds no text and saves no draft.
                    commentEdit.setText("");
                    EditTextUtils.hideKeyboard(this);
                }
                break;
            // 评论按钮
            case R.id.btn_comment:
                // Returns the box to plain-comment mode, dropping any pending reply or report
                // target.
                isReporting = false; // 设置不处在举报状态
                replyCommentId = null;
                if (commentEdit != null) {
                    commentEdit.setHint(R.string.text_hint_comment);
                    EditTextUtils.showKeyboard(commentEdit);
                }
                break;
            case R.id.btn_buy:
                // There is no break here, so a buy tap logs its event and then falls through to
                // open the shop, just like the shop icon.
                AnalyticsEvents.onEvent(this, "buy_design_product");
            case R.id.iv_shop:
                openShop();
                break;
            case R.id.btn_quick_share:
                sharePaint();
                break;
            case R.id.template_name:
                openRelevance();
                break;
            case R.id.author:
                if (isMine == false) {
                    openProfile(paint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logs the shop tap with the work label, ownership and a CN/US territory taken from the
     * locale, then clears the "new" badge flag and hides the badge. Type 1 opens ShelfActivity and
     * type 2 opens ProductDetailActivity; for any other type the intent stays null and nothing
     * starts.
     */
    private void openShop() {
        HashMap<String, Object> provider = new HashMap<String, Object>();
        provider.put("shop_template_label", paint.label);
        provider.put("shop_is_mine", String.valueOf(isMine));
        provider.put("territory", AndroidUtils.isChineseLocale()?"CN":"US");
        AnalyticsEvents.onEventWithParams(this, "shop_icon_press",provider);
        Prefs.putBoolean(this, "shop_new_2.10.3", false);
        shopNewIcon.setVisibility(View.GONE);
        Intent intent = null;
        switch (paint.type) {
            case 1:
                intent = new Intent(this,
                        ShelfActivity.class);
                intent.putExtra("paint", paint);
                break;
            case 2:
                intent = new Intent(this,
                        ProductDetailActivity.class);
                intent.putExtra("paint", paint);
                intent.putExtra("productId", paint.productId);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Pages with a cursor: the last loaded comment's id plus the current count as the offset. With
     * 15 comments loaded it sends the id of item 14 and position 15; an empty list sends null and
     * 0. The final argument is 0 here, unlike initialSize in the first load.
     */
    @Override
    public void onLoadMore() {
        String lastId = null;
        int position = 0;
        if (comments.size() != 0) {
            lastId = comments.get(comments.size() - 1).id;
            position = comments.size();
        }
        new CommentsRequest(paintId, lastId, position, 0).execute(new PaintDetailCommentPageCallback(this));
    }

    /**
     * Left empty because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onRefresh(RefreshableView refreshableView) {
    }

    /**
     * Without a paint id there is nothing to request, so no comments are loaded.
     */
    private void loadComments() {
        if (paintId != null) {
            new CommentsRequest(paintId, null, 0, initialSize)
                    .execute(new CommentListCallback(this));
        }
    }

    // 点击列表弹出评论选项
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Turns the list position into a comment index. With one header, a tap at position 3
        // selects comment 2.
        selectedPosition = position - listView.getHeaderViewsCount();
        // The header and the load-more footer are no comment.
        if (selectedPosition < 0 || selectedPosition >= comments.size()) {
            return;
        }
        CommentOptionDialog.newInstance()
                .setOptionSelectedListener(
                        this).show(getSupportFragmentManager(), "commentOption");
    }

    // 回复评论
    @Override
    public void onReplyClick(int position) {
        selectedPosition = position;
        isReporting = false; // 设置不处在举报状态
        replyCommentId = comments.get(position).id;

        if (commentEdit != null) {
            commentEdit.setHint("@" + comments.get(position).userName
                    + getString(R.string.comment_colon));
            EditTextUtils.showKeyboard(commentEdit);
        }

    }

    // 点击头像，进入个人页面
    @Override
    public void onAvatarClick(int position) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("uid", comments.get(position).uid);
        startActivity(intent);
    }

    // 打开举报界面
    private void showReportDialog(int position) {
        isReporting = true;
        reportCommentId = comments.get(position).id;
        ReportOptionFragment.newInstance().setReportListener(this).show(getSupportFragmentManager(),
                "report");
    }

    /**
     * reply runs ReplyToSelectedRunnable 100 ms later on this thread. report and copy act at once
     * on the comment picked in onItemClick.
     */
    @Override
    public void onOptionSelected(CommentOptionDialog.CommentOption option) {
        switch (option) {
            case reply:
                new Handler().postDelayed(new ReplyToSelectedRunnable(this), 100);
                break;
            case report:
                showReportDialog(selectedPosition);
                break;
            case copy:
                copyComment();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the selected comment's text and confirms it with a toast.
     */
    private void copyComment() {
        AndroidUtils.copyToClipboard(
                this,
                comments.get(selectedPosition).content);
        ToastUtil.showToastResId(R.string.btn_text_copy_success);
    }

    /**
     * Keeps one draft per mode across keyboard hides. Hiding saves the trimmed text under the
     * current mode's key, then empties the box and resets to plain-comment mode. Showing puts back
     * the draft for the current mode and moves the cursor to its end. Reply drafts are keyed by
     * author uid, so replies to two comments by the same user share one draft.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean isShowing) {
        String replyKey = null;

        if (selectedPosition == null) {
            replyKey = null;
        } else {
            replyKey = comments.get(selectedPosition).uid;
        }

        if (isShowing == false) {

            // 先保存草稿
            if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())
                    && replyKey != null && replyCommentId != null) {

                if (isReporting) {
                    replyDrafts.put(replyKey, commentEdit.getText().toString()
                            .trim());
                } else {
                    commentDrafts.put(replyKey,
                            commentEdit.getText().toString().trim());
                }

            } else if (!TextUtils.isEmpty(commentEdit.getText().toString()
                    .trim()) && replyCommentId == null) {
                commentDrafts
                        .put(COMMENT_STATIC_KEY_NAME, commentEdit.getText()
                                .toString().trim());

            }

            commentEdit.setText("");
            commentEdit.setHint(R.string.text_hint_comment);

            // Each hide ends any reply or report mode, so the next opening starts in plain-comment
            // mode unless something sets a target again.
            replyCommentId = null;
            isReporting = false;

        } else {

            // 弹出，显示草稿
            // 在回复时才显示对应的草稿
            if (replyKey != null && replyCommentId != null) {

                if (isReporting) {
                    String tempDraft = replyDrafts.get(replyKey);

                    if (!TextUtils.isEmpty(tempDraft)) {
                        commentEdit.setText(tempDraft);
                        commentEdit.setSelection(tempDraft.length());
                    }

                } else {
                    String draft = commentDrafts.get(replyKey);

                    // 草稿不为空，显示
                    if (!TextUtils.isEmpty(draft)) {
                        commentEdit.setText(draft);
                        commentEdit.setSelection(draft.length());
                    }

                }

            } else if (replyCommentId == null && !isReporting) {
                String draft = commentDrafts.get(COMMENT_STATIC_KEY_NAME);

                if (!TextUtils.isEmpty(draft)) {
                    commentEdit.setText(draft);
                    commentEdit.setSelection(draft.length());
                }
            }
        }
    }

    /**
     * replyCommentId decides whether the server gets a top-level comment (null) or a reply, and
     * whether analytics records "normal" or "reply".
     */
    private void sendComment(final String trim) {
        HashMap<String, Object> commentProperties = new HashMap<String, Object>();
        commentProperties.put("isreply", replyCommentId == null? "normal": "reply");
        AnalyticsEvents.onEventWithParams(this, "comment", commentProperties);

        LoadingDialog.show(this);
        new AddCommentRequest(paintId, trim, replyCommentId)
                .execute(new AddCommentCallback(this));
    }

    /**
     * Reports the comment stored by showReportDialog, with the given text as the reason.
     * ReportCallback gets the reply.
     */
    private void reportComment(final String trim) {
        LoadingDialog.show(this);
        new ReportRequest(2, reportCommentId, trim).execute(new ReportCallback(this));
    }

    /**
     * An "other" choice sends nothing yet: SetHintRunnable runs after 100 ms, and the typed reason
     * is later sent from btn_send while isReporting is still true. Any other choice is reported at
     * once, with its description as the reason.
     */
    @Override
    public void onReportSelected(boolean isOther, String typeDescription) {
        if (isOther) {
            new Handler().postDelayed(new SetHintRunnable(this), 100);

        } else {

            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("report_type", typeDescription);
            AnalyticsEvents.onEventWithParams(this, "report", properties);

            reportComment(typeDescription);
        }
    }

    /**
     * Options not matched below are ignored.
     */
    @Override
    public void onOptionSelected(ColorOptionsDialog.Option option) {
        if (ColorOptionsDialog.Option.SHARE == option) {
            sharePaint();
        } else if (ColorOptionsDialog.Option.DOWNLOAD == option) {
            downloadPaint();
        } else if (ColorOptionsDialog.Option.DELETE == option) {
            confirmDelete();
        } else if (ColorOptionsDialog.Option.RELEVANCE == option) {
            openRelevance();
        } else if (ColorOptionsDialog.Option.COLORING == option) {
            openColoring();
        }
    }

    /**
     * Opens coloring for the work's template. Source is set to 3 only for user-uploaded templates;
     * otherwise TemplateInfo keeps its default source.
     */
    private void openColoring() {
        Intent intent = new Intent(this, TemplateActivity.class);

        TemplateInfo template = new TemplateInfo();
        template.tid = paint.tlId;
        template.name = paint.templateName;

        if (paint.tlIsUserUpload == true) {
            template.source = 3;
        }

        intent.putExtra("template_info", template);
        startActivity(intent);
    }

    /**
     * Product works (type 2) list designs for the same product specs. Every other type opens
     * related works for the template, built the same way as in openColoring.
     */
    private void openRelevance() {
        if (paint.type == 2) {
            Intent intent = new Intent(this, DesignListActivity.class);
            intent.putExtra("spec", paint.productSpecs);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this,
                    RelevanceActivity.class);

            TemplateInfo template = new TemplateInfo();
            template.tid = paint.tlId;
            template.name = paint.templateName;

            if (paint.tlIsUserUpload == true) {
                template.source = 3;
            }

            intent.putExtra("template_info", template);
            startActivity(intent);
        }
    }

    // 点击输入框外时收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                EditTextUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 检测点击位置是否在 EditText 之外
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], // 获取输入框当前的 location 位置
                    top = l[1];
            int bottom = top + v.getHeight();

            if (event.getX() > left
                    && event.getRawY() > top
                    && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击事件
                return false;
            } else {
                return true; // 非输入框（收起键盘）
            }
        }
        return false;
    }

    /**
     * Acts only in super mode, where it opens a debug delete for the pressed comment after
     * removing the header offset. It returns false, so the long press is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        position = position - listView.getHeaderViewsCount();
        if (Prefs.getBoolean(this, "super_mode", false)) {
            showDeleteCommentDialog(comments.get(position), true);
        }
        return false;
    }

    /**
     * Convenience overload with debug off.
     */
    private void showDeleteCommentDialog(CommentItem comment) {
        showDeleteCommentDialog(comment, false);
    }

    /**
     * The confirmation text embeds the full comment content. CommentDeleteDialogListener gets the
     * comment and the debug flag, for deleteComment.
     */
    private void showDeleteCommentDialog(CommentItem comment, boolean debug) {
        ConfirmDialogFragment
                .newInstance()
                .setText("确定删除评论 " + comment.content + " 吗？")
                .setCancelIconRes(R.drawable.ic_cancel)
                .setOkIconRes(R.drawable.ic_finish)
                .setListener(new CommentDeleteDialogListener(this, comment, debug))
                .show(getSupportFragmentManager(), "delete_comment");
    }

    final void deleteComment(CommentItem comment, boolean debug) {
        // The request is sent only when debug is true. Otherwise nothing is deleted.
        if (debug) {
            // The loading dialog comes up before the request, and DeleteCommentCallback gets the
            // comment so it knows which item the reply concerns.
            LoadingDialog.show(PaintDetailActivity.this);
            DeleteCommentRequest request = new DeleteCommentRequest(comment.id);
            request.execute(new DeleteCommentCallback(this, comment));
        }
    }
}
