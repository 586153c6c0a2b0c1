/*
 * Holds the banner's auto-scroll while a finger is on the pager, and restarts the three-second
 * countdown when the finger lifts.
 */
package com.brarolio.colorfill.widgets;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final FlashBannerView flashBanner;

    BannerTouchListener(FlashBannerView banner) {
        flashBanner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action other than ACTION_UP stops the timer, including down and move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                flashBanner.startAutoScroll();
                break;
            default:
                flashBanner.stopAutoScroll();
                break;
        }

        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
    }
}
