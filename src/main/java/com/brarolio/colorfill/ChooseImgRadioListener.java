/*
 * Moves ChooseImgActivity's pager to the position that AndroidUtils.indexOfInt finds for the
 * checked id in tabIds. Together with ChooseImgPageListener, this keeps tabs and pages in step in
 * both directions.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

class ChooseImgRadioListener implements MomiRadioGroup.OnCheckedChangeListener {

    final ChooseImgActivity activity;

    ChooseImgRadioListener(ChooseImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(MomiRadioGroup group, int checkedId) {
        if (activity.viewPager != null) {
            final int pos = AndroidUtils.indexOfInt(ChooseImgActivity.tabIds, checkedId);
            activity.viewPager.setCurrentItem(pos);
        }

    }
}
