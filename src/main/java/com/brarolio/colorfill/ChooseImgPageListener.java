/*
 * Keeps ChooseImgActivity's tab group in step with its pager: selecting page N checks tabIds[N],
 * so tabIds needs one entry per page, in page order.
 */
package com.brarolio.colorfill;

import android.support.v4.view.ViewPager;

class ChooseImgPageListener implements ViewPager.OnPageChangeListener {
    final ChooseImgActivity activity;

    ChooseImgPageListener(ChooseImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabGroup.check(ChooseImgActivity.tabIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
