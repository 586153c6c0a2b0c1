package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

/**
 * Keeps the square fragment's pager in step with its tab radio group. The checked radio id is
 * looked up in the tab id array for the current layout, four tabs without a filter template and
 * two with one. Its index becomes the pager page.
 */
class RadioCheckListener implements MomiRadioGroup.OnCheckedChangeListener {
    final SquareFragment squareFragment;

    RadioCheckListener(SquareFragment squareFragment) {
        this.squareFragment = squareFragment;
    }

    @Override
    public void onCheckedChanged(MomiRadioGroup group, int checkedId) {
        if (squareFragment.viewPager != null) {
            int[] radioIds = squareFragment.filterTemplate == null ? SquareFragment.SQUARE_TAB_IDS : SquareFragment.RELEVANCE_TAB_IDS;
            int index = AndroidUtils.indexOfInt(radioIds, checkedId);
            squareFragment.viewPager.setCurrentItem(index);
        }
    }
}
