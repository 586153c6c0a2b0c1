/*
 * Vertical LinearLayout that places a header above its content and reveals it when a vertical drag
 * scrolls the whole layout; releasing past the header height starts a refresh.
 * onInterceptTouchEvent decides, through dragHandled, whether the layout owns a drag. onTouchEvent
 * then moves the header via applyPullDelta and ends the gesture with releasePull. Animated moves
 * run through a Scroller that computeScroll advances. A refresh shows a progress bar, calls the
 * RefreshListener and stays flagged until finishRefresh or resetHeader. Nothing happens until
 * setRefreshEnabled(true) is called.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.Logger;

public class PullToRefreshLayout extends LinearLayout {

    /**
     * Added as child 0 with a negative top margin equal to its height, so it sits just above the
     * visible area until the layout scrolls to a negative scrollY.
     */
    private View headerView;

    /**
     * Raw screen Y of the last handled touch; Integer.MIN_VALUE means no baseline has been
     * recorded yet.
     */
    private int lastRawY = Integer.MIN_VALUE;
    /**
     * Local coordinates of the ACTION_DOWN, used to tell horizontal drags from vertical ones.
     */
    private int downX;
    private int downY;
    /**
     * Header height in pixels (50 dp). A scrollY of -headerHeight shows the full header, and the
     * layout rests there while refreshing.
     */
    private int headerHeight;

    private ImageView indicatorView;
    private ProgressBar progressBar;

    /**
     * Indicator states: NORMAL while the pull has not passed the header, READY once a release
     * would start a refresh.
     */
    private static int STATE_NORMAL = 0;
    private static int STATE_READY = 1;

    private int touchSlop;
    /**
     * Only half of a downward finger movement is applied to the scroll, so the header follows at
     * half speed.
     */
    private static final float DRAG_RATIO = 0.5f;

    private int state = STATE_NORMAL;
    private RefreshListener refreshListener;

    /**
     * True from beginRefreshing until finishRefresh or resetHeader; while it is set, pulls leave
     * the hint and indicator alone.
     */
    private boolean refreshing;
    private boolean refreshEnabled;    //pull to refresh switch

    private MoveListener moveListener;

    /**
     * Last value given to setRefreshTime; each pull reapplies it so the time text is rebuilt.
     */
    private Long lastRefreshTime;
    private String refreshTimeString;

    private TextView hintText;
    private TextView timeText;
    private String normalHint;
    private String readyHint;
    private String loadingHint;

    private LinearLayout topLayout;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    private Scroller scroller;
    private static final int SCROLL_DURATION = 500;

    /**
     * Whether the current vertical drag belongs to this layout. onInterceptTouchEvent sets it,
     * onTouchEvent reads and may clear it, and an up or cancel resets it.
     */
    private boolean dragHandled;

    public PullToRefreshLayout(Context context) {
        super(context);
        initViews();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        scroller = new Scroller(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext()).cloneInContext(getContext());
        // Inflated without attaching, so the LayoutParams below fully decide its size and margin
        // before addView.
        headerView = inflater.inflate(R.layout.cm_refresh_item, this, false);

        topLayout = (LinearLayout)headerView.findViewById(R.id.layout_refresh_top);
        indicatorView = (ImageView)headerView.findViewById(R.id.indicator);

        indicatorView.setImageResource(R.drawable.cm_icon_refresh_down);

        state = STATE_NORMAL;
        hintText = (TextView) headerView.findViewById(R.id.refresh_hint);
        timeText = (TextView) headerView.findViewById(R.id.refresh_time);
        progressBar = (ProgressBar)headerView.findViewById(R.id.progress);

        headerHeight = AndroidUtils.dpToPx(getContext(),50);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -(headerHeight);
        headerView.setLayoutParams(lp);
        lp.gravity = Gravity.CENTER;
        this.setOrientation(VERTICAL);
        addView(headerView);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        normalHint = getContext().getString(R.string.cm_header_hint_refresh_normal);
        readyHint = getContext().getString(R.string.cm_footer_hint_load_ready);
        loadingHint = getContext().getString(R.string.cm_header_hint_refresh_loading);
        scrollTo(0, 0);
        rotateUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.cm_rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(getContext(),R.anim.cm_rotate_down);
        // fillAfter keeps the arrow at its end rotation after each animation instead of letting it
        // snap back.
        rotateDownAnim.setFillAfter(true);
        rotateUpAnim.setFillAfter(true);
    }

    public void finishRefresh() {
        // Animates back to 0 over SCROLL_DURATION only when scrollY is 0 or below; a positive
        // scrollY is left in place. refreshing is cleared in either case.
        int distance = getScrollY();
        if (distance <= 0) {
            scroller.startScroll(0, getScrollY(), 0, 0 - getScrollY(), SCROLL_DURATION);
            invalidate();
        }
        refreshing = false;
    }

    public void resetHeader() {
        // Jumps straight to 0 without the Scroller animation that finishRefresh uses.
        scrollTo(0, 0);
        invalidate();
        refreshing = false;
    }

    public void setRefreshEnabled(boolean refreshable) {
        this.refreshEnabled = refreshable;
    }


    public void setRefreshTimeText(String lastTime) {
        refreshTimeString = lastTime;
        timeText.setText(refreshTimeString);
        timeText.setVisibility(View.VISIBLE);
    }

    public void setRefreshTime(Long lastTime) {
        // 0 means no time is known, so the text is left unchanged.
        if (lastTime == 0) {
            return;
        }
        refreshTimeString = getContext().getString(R.string.cm_last_update_time);
        // The text reads as the localized label, a full-width colon and a space, then the
        // formatted time.
        refreshTimeString += "： ";
        String timeString = AndroidUtils.formatTime(getContext(), lastTime);
        refreshTimeString += timeString;
        timeText.setText(refreshTimeString);
        this.lastRefreshTime = lastTime;
        timeText.setVisibility(View.VISIBLE);
    }


    private void applyPullDelta(int movement) {
        Logger.debug("ww", "movement delta = " + movement);
        int currentY = getScrollY();
        if (movement > 0) {
            // Downward movement lowers scrollY by half the movement; for example, from -20 a
            // movement of 40 gives -40.
            float offset = -movement * DRAG_RATIO;
            int newY = (int) (currentY + offset);
            scrollTo(0, newY);
        } else if (movement < 0) {
            // Upward movement raises scrollY by the full movement, capped at 247; for example,
            // from -40 a movement of -30 gives -10.
            int diff = -movement;
            int toY = currentY + diff;
            toY = Math.min(toY, 247);
            scrollTo(0, toY);
            invalidate();
        }

        if (!refreshing) {
            if(lastRefreshTime!=null) {
                setRefreshTime(lastRefreshTime);
            }
            progressBar.setVisibility(View.GONE);
            indicatorView.setVisibility(View.VISIBLE);
            // Past -headerHeight the header is fully out and a release would refresh. Checking
            // state makes each arrow rotation start once per crossing rather than on every move,
            // and any running rotation is cancelled first.
            if (getScrollY() < -headerHeight) {
                hintText.setText(readyHint);
                if (state != STATE_READY) {
                    if(indicatorView.getAnimation()!=null) {
                        indicatorView.getAnimation().cancel();
                    }
                    indicatorView.startAnimation(rotateUpAnim);
                    state = STATE_READY;
                }
            } else {
                hintText.setText(normalHint);
                if (state != STATE_NORMAL) {
                    if(indicatorView.getAnimation()!=null) {
                        indicatorView.getAnimation().cancel();
                    }
                    indicatorView.startAnimation(rotateDownAnim);
                    state = STATE_NORMAL;
                }
            }
        }
    }

    private boolean canPullFurther() {
        int scrollY = getScrollY();
        // Upward pushes are allowed only while scrollY is below 247; both touch handlers stop
        // taking upward drags once it is reached.
        return scrollY < 247;
    }

    public interface ScrollChecker {
        boolean isAtTop();
    }

    // Whether a content child is scrolled away from its top
    protected boolean isChildScrolled() {
        // Child 0 is the header, so the scan starts at 1. A ScrollChecker child ends the scan and
        // counts as scrolled when it is not at its top.
        if (getChildCount() > 1) {
            for(int i=1; i< getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ScrollView) {
                    if (((ScrollView) child).getScrollY() != 0) {
                        return true;
                    }
                } else if (child instanceof ListView) {
                    ListView listView = (ListView)child;
                    // A list counts as scrolled when its first shown row is not at the list's top
                    // padding or is not position 0. A list with no child views counts as being at
                    // the top.
                    if (listView.getChildCount() > 0 &&
                            (listView.getChildAt(0).getTop() != listView.getListPaddingTop() ||
                                    listView.getFirstVisiblePosition() != 0)) {
                        return true;
                    }
                } else if (child instanceof ScrollChecker) {
                    return !((ScrollChecker)child).isAtTop();
                }
            }
        }
        return false;
    }

    public void startRefresh() {
        // Starts a refresh with the default SCROLL_DURATION animation, whatever the current pull.
        beginRefreshing(SCROLL_DURATION);
    }

    /**
     * refreshing is set before the listener runs, so a finishRefresh called synchronously inside
     * onRefresh clears it.
     */
    public void beginRefreshing(int smoothDuration) {
        // Scrolls to -headerHeight, then swaps the arrow for the progress bar, hides the time and
        // shows the loading hint. state returns to NORMAL so the next pull rotates the arrow up
        // again.
        animateToRefreshPosition(smoothDuration);
        indicatorView.setImageResource(R.drawable.cm_icon_refresh_down);
        state = STATE_NORMAL;
        indicatorView.clearAnimation();
        indicatorView.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        hintText.setText(loadingHint);
        progressBar.setVisibility(View.VISIBLE);
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void animateToRefreshPosition(int smoothDuration) {
        // dy is the distance from the current scrollY to -headerHeight. With a 150 px header, a
        // scrollY of -180 moves by 30 to -150, and a scrollY of 0 moves by -150.
        scroller.startScroll(0, getScrollY(), 0, -headerHeight - getScrollY(), smoothDuration);
        invalidate();
    }

    private void releasePull() {
        int currentY = getScrollY();
        // Past the header, a release starts a refresh, or only settles back to the refresh
        // position if one is already running. A partial pull animates back to 0, and a scrollY of
        // 0 or above stays as it is.
        if (currentY < -headerHeight) {
            if(refreshing) {
                animateToRefreshPosition(SCROLL_DURATION);
            } else {
                startRefresh();
            }
        } else if (currentY < 0) {
            scroller.startScroll(0, currentY, 0, 0 - currentY, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!refreshEnabled) {
            // With refresh disabled, every event goes through the stock LinearLayout interception.
            return super.onInterceptTouchEvent(ev);
        }
        int act = ev.getAction();

        if(act == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // leave horizontal drags to the children
            if(dx > dy) {
                return false;
            }
        }

        int y = (int)ev.getRawY();
        switch(act) {
            case MotionEvent.ACTION_DOWN: {
                lastRawY = y;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                int scrollY = getScrollY();
                // A down while the header is out stops any running animation and claims the
                // gesture at once, so the user can catch the header mid-move.
                if (scrollY < 0) {
                    if(!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    dragHandled = true;
                } else {
                    dragHandled = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHandled = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // This method sets lastRawY only on a down, so the distance is measured from there
                // unless onTouchEvent has moved it since.
                int distance = Math.abs(y - lastRawY);
                if (distance > touchSlop) {
                    // Past the slop the drag is claimed. It is given up again if it goes up with
                    // no room left, or goes down while scrollY is 0 or a content child is scrolled
                    // away from its top.
                    dragHandled = true;
                    if (y - lastRawY < 0) {
                        if (!canPullFurther()) {
                            dragHandled = false;
                        }
                    } else if (y - lastRawY > 0) {
                        int scrollY = getScrollY();
                        if (scrollY == 0) {
                            dragHandled = false;
                        }
                        boolean childScrolled = isChildScrolled();
                        if (childScrolled) {
                            dragHandled = false;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        // dragHandled persists between calls, so once it is true the layout keeps intercepting
        // until an up, a cancel or a later check clears it.
        return dragHandled;
    }

    /**
     * True when scrollY is neither 0 nor -headerHeight, the refresh position.
     */
    public boolean isHeaderSettling() {
        return getScrollY() != 0 && getScrollY() != -headerHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super always runs first. Its result is returned only when refresh is disabled; otherwise
        // every event is reported as handled, so the whole gesture keeps arriving here.
        boolean superHandled = super.onTouchEvent(event);
        if(!refreshEnabled) {
            return superHandled;
        }
        boolean finalHandled = true;

        int action = event.getAction();
        int y = (int)event.getRawY();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // No baseline yet because this layout saw no down; this move only records one.
                if(lastRawY == Integer.MIN_VALUE) {
                    lastRawY = y;
                    break;
                }
                int distance = y - lastRawY;
                // Moves from -2 to 5 px are ignored without updating lastRawY, so small steps add
                // up. Three moves of 2 px give distances of 2, 4 and then 6, and only the third is
                // applied.
                if(distance < 6 && distance >= -2) {
                    break;
                }

                if(dragHandled) {
                    if(distance < 0) {
                        // An upward drag with no room left, or a downward drag at scrollY 0, is
                        // handed to the list inside the pager. dragHandled is cleared, so the rest
                        // of the gesture skips pull handling.
                        if (!canPullFurther()) {
                            //!!!forwarding scroll event to listview
                            dragHandled = false;
                            // Requires child 3 to be a ForwardingViewPager, with the header as
                            // child 0; any other type there throws ClassCastException.
                            ForwardingViewPager pager = (ForwardingViewPager) getChildAt(3);
                            pager.forwardTouchToList(event);
                            return true;
                        }
                    } else if (distance > 0) {
                        int scrollY = getScrollY();
                        if (scrollY == 0) {
                            //!!!forwarding scroll event
                            dragHandled = false;
                            ForwardingViewPager pager = (ForwardingViewPager) getChildAt(3);
                            pager.forwardTouchToList(event);
                            return true;
                        }
                    }
                    applyPullDelta(distance);
                    if (moveListener != null) {
                        moveListener.onScrollChanged();
                    }
                    // The baseline moves only after an applied step, so each later distance counts
                    // only the change since then.
                    lastRawY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releasePull();
                break;
            default:
                break;
        }

        return finalHandled;
    }

    @Override
    public void computeScroll() {
        // Advances the animations started by finishRefresh, releasePull and
        // animateToRefreshPosition. Each frame scrolls to the Scroller's current Y, notifies
        // moveListener and invalidates to request the next frame, until the Scroller finishes.
        if(scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            if(moveListener !=null) {
                moveListener.onScrollChanged();
            }
            invalidate();
        }
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(final RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface RefreshListener {
        /**
         * Called synchronously from beginRefreshing with this layout, so the listener can later
         * call finishRefresh on it.
         */
        void onRefresh(final PullToRefreshLayout refreshView);
    }

    public interface MoveListener {
        /**
         * Called after each applied pull step and on each Scroller animation frame.
         */
        void onScrollChanged();
    }
}
