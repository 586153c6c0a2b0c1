/*
 * Moves the FlashBannerView on by one page each time it runs and wraps to page 0 after the last
 * dot. It does nothing until setImages has created dotViews.
 */
package com.brarolio.colorfill.widgets;

class AutoScrollRunnable implements Runnable {
    final FlashBannerView flashBanner;

    AutoScrollRunnable(FlashBannerView banner) {
        flashBanner = banner;
    }

    public void run() {
        if (flashBanner.dotViews != null) {
            flashBanner.currentPage++;
            // With three dots the page goes 0, 1, 2, then 3, which equals the length, so it resets
            // to 0.
            if (flashBanner.currentPage == flashBanner.dotViews.length) {
                flashBanner.currentPage = 0;
            }
            flashBanner.viewPager.setCurrentItem(flashBanner.currentPage);
        }
    }
}
