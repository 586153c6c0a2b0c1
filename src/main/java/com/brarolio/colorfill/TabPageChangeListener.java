package com.brarolio.colorfill;

import android.support.v4.view.ViewPager;

import com.brarolio.colorfill.utils.AnalyticsEvents;

/**
 * Keeps the host's radio group checked on the button that matches the selected pager page.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SquareFragment host;

    TabPageChangeListener(SquareFragment _host) {
        host = _host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ignore
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes SQUARE_TAB_IDS when filterTemplate is null and RELEVANCE_TAB_IDS
        // otherwise. It must be within the length of the chosen array.
        host.radioGroup.check(
                (host.filterTemplate == null) ? SquareFragment.SQUARE_TAB_IDS[position] : SquareFragment.RELEVANCE_TAB_IDS[position]);
        // Page 1 is logged only in the unfiltered layout.
        if (host.filterTemplate == null && position == 1) {
            AnalyticsEvents.onEvent(host.getActivity(), "design_tab_checked");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
