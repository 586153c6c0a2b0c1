/*
 * ViewPager that measures itself taller than it is asked to and lets a parent push touch events
 * straight into the list inside its first child. PullToRefreshLayout uses this forwarding to hand
 * a drag over to that list.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.Logger;

public class ForwardingViewPager extends ViewPager {

    public ForwardingViewPager(Context context) {
        super(context);
    }

    public ForwardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean forwardTouchToList(MotionEvent event) {
        boolean onTouch = false;

        // Looks up R.id.list inside child 0 and calls that view's onTouchEvent directly, bypassing
        // normal dispatch; returns false when no such view exists.
        View listView = getChildAt(0).findViewById(R.id.list);

        if (listView != null) {
            Logger.debug("ww", "not null");

           onTouch = listView.onTouchEvent(event);
        }
        return onTouch;
    }

    // Adds 247 px to the height size, keeping the measure mode bits
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int upHeight = heightMeasureSpec << 2;
        int downHeight = upHeight >> 2;
        int modeHeight = heightMeasureSpec >> 30;
        // Example with an EXACTLY spec of size 1000: shifting left and then right by 2 gives back
        // 1000, modeHeight is 1, and the result is 1247 with the EXACTLY bit set. Here + binds
        // tighter than << and |, so the sum is formed before the mode bits are ORed in.
        heightMeasureSpec = downHeight + 247 | modeHeight << 30;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
