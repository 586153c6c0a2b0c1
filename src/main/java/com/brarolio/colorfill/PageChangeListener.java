package com.brarolio.colorfill;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MessageActivity activity;
	
	PageChangeListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// ignore
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// ignore
	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps the tabs in step with the pager; pos must be a valid index into TAB_IDS.
		activity.radioGroup.check(MessageActivity.TAB_IDS[pos]);
	}

}
