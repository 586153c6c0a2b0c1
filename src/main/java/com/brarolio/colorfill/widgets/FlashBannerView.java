/*
 * A self-advancing image banner. A ViewPager shows one image per URL, a row of dot ImageViews
 * marks the current page, and a Handler posts AutoScrollRunnable to turn the page after three
 * seconds. AutoScrollRunnable does not repost itself: the pager settling to idle after its page
 * change calls startAutoScroll again, and that keeps the loop going. Touches and the pause and
 * resume methods stop or restart the timer. currentPage and dotViews are shared with
 * AutoScrollRunnable. Images are loaded, and clicks handled, by the caller's BannerListener.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarolio.colorfill.R;

import java.util.ArrayList;

public class FlashBannerView extends LinearLayout {
    ViewPager viewPager = null;
    private ImageView currentDot = null;
    ImageView[] dotViews = null;
    int currentPage = 0;
    private Context context;
    private ViewGroup dotContainer;
    private float density;
    private BannerPagerAdapter pagerAdapter;
    /**
     * A Handler built with no arguments binds to the creating thread's looper, so auto-scroll
     * posts run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * One Runnable instance is kept so that removeCallbacks can cancel exactly the pending post.
     */
    private Runnable autoScrollRunnable = new AutoScrollRunnable(this);

    /**
     * This constructor does not inflate the layout, so viewPager, dotContainer and context stay
     * null. Only the AttributeSet constructor prepares the banner for setImages.
     */
    public FlashBannerView(Context context) {
        super(context);
    }

    public FlashBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;

        LayoutInflater.from(context).inflate(R.layout.layout_flash_view, this);

        this.viewPager = ((ViewPager) findViewById(R.id.adv_pager));
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        this.viewPager.setOnTouchListener(new BannerTouchListener(this));

        // 初始图片的控制点
        this.dotContainer = ((ViewGroup) this.findViewById(R.id.viewGroup));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sets the minimum height to the width the parent offers, so the banner asks to be at
        // least as tall as it is wide.
        setMinimumHeight(MeasureSpec.getSize(widthMeasureSpec));
    }

    public void setImages(ArrayList<String> list, BannerListener listener) {
        // Clearing the old dots lets setImages run again with a new list. Dot index always matches
        // page index.
        dotContainer.removeAllViews();
        int listSize = list.size();
        dotViews = new ImageView[listSize];
        for (int index = 0; index < listSize; index++) {
            currentDot = new ImageView(context);
            // The left and right margins both use image_flash_margin.
            LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dotParams.leftMargin = ((int) getContext().getResources()
                    .getDimension(R.dimen.image_flash_margin));
            dotParams.rightMargin = dotParams.leftMargin;
            this.currentDot.setLayoutParams(dotParams);
            this.dotViews[index] = this.currentDot;

            // Only the first dot starts focused, because a new adapter opens on page 0.
            if (index == 0)
                this.dotViews[index].setBackgroundResource(R.drawable.banner_dian_focus);
            else
                this.dotViews[index].setBackgroundResource(R.drawable.banner_dian_blur);
            dotContainer.addView(dotViews[index]);
        }

        pagerAdapter = new BannerPagerAdapter(context, list, listener);
        viewPager.setAdapter(pagerAdapter);
        // Scrolling begins three seconds after the images are set.
        startAutoScroll();
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    public void pauseAutoScroll() {
        stopAutoScroll();
    }

    final void startAutoScroll() {
        // Removing first keeps at most one post pending, so repeated calls from touches and idle
        // events restart the countdown instead of stacking timers.
        stopAutoScroll();
        handler.postDelayed(autoScrollRunnable, 3 * 1000);
    }

    final void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Creates an ImageView per page and reuses the views that destroyItem removes, so new views
     * are built only when none is waiting.
     */
    class BannerPagerAdapter extends PagerAdapter {
        BannerListener listener;
        private Context context;
        private ArrayList<String> imageUrls = new ArrayList<String>();
        private ArrayList<ImageView> recycledViews;

        public BannerPagerAdapter(Context context, ArrayList<String> imageUrls, BannerListener listener) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.listener = listener;
            this.recycledViews = new ArrayList<ImageView>();
        }

        public int getCount() {
            return this.imageUrls.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            String url = this.imageUrls.get(position);
            ImageView imgview;

            if (recycledViews.isEmpty()) {
                imgview = new ImageView(this.context);
                imgview.setAdjustViewBounds(true);
                imgview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);

            } else {
                // A reused view gets its click listener, tag and image request set again for the
                // new position below.
                imgview = this.recycledViews.remove(0);
            }

            imgview.setOnClickListener(new BannerItemClickListener(this, position));
            imgview.setTag(url);
            container.addView(imgview);
            listener.loadBannerImage(url, imgview);

            return imgview;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imgview = (ImageView) object;
            container.removeView(imgview);
            // Removed views queue at the end and are taken from the front by instantiateItem.
            recycledViews.add(imgview);
        }

    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        public void onPageScrollStateChanged(int scrollState) {
            // Reaching idle after any scroll, manual or automatic, schedules the next automatic
            // page turn.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                startAutoScroll();
            }
        }

        public void onPageScrolled(int positon, float positionOffset,
                                   int positionOffSetPixels) {
        }

        public void onPageSelected(int pagerPosition) {
            // Keeping currentPage in step means auto-scroll continues from a page the user swiped
            // to.
            currentPage = pagerPosition;
            dotViews[pagerPosition].setBackgroundResource(R.drawable.banner_dian_focus);
            for (int i = 0; i < dotViews.length; i++) {
                if (pagerPosition != i) {
                    dotViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }
    }

    public interface BannerListener {
        public abstract void onBannerClick(int position, View view);

        public abstract void loadBannerImage(String url, ImageView view);
    }
}
