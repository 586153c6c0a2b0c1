/*
 * Keeps the profile fragment's tabIndex in step with the checked radio button and then lets the
 * fragment show or load that tab.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

class TabChangeListener implements MomiRadioGroup.OnCheckedChangeListener {
    final UserProfileFragment fragment;

    TabChangeListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(MomiRadioGroup group, int checkedId) {
        // tabIndex must be set before onTabSelected runs, because that method reads it.
        fragment.tabIndex = AndroidUtils.indexOfInt(UserProfileFragment.TAB_IDS,
                checkedId);
        fragment.onTabSelected();
    }
}
