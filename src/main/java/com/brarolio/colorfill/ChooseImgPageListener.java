package com.brarolio.colorfill;

import android.support.v4.view.ViewPager;

class ChooseImgPageListener implements ViewPager.OnPageChangeListener {
    final ChooseImgActivity activity;

    ChooseImgPageListener(ChooseImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        activity.tabGroup.check(ChooseImgActivity.tabIds[i]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
