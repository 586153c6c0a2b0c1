/*
 * Moves MessageActivity's pager to the page whose index matches the checked tab's position in
 * TAB_IDS.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

class TabCheckListener implements MomiRadioGroup.OnCheckedChangeListener {

	final MessageActivity activity;
	
	TabCheckListener(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(MomiRadioGroup group, int checkedId) {
		// Checks made before the pager exists are ignored.
		if (activity.pager != null) {
			int position = AndroidUtils.indexOfInt(MessageActivity.TAB_IDS, checkedId);
			activity.pager.setCurrentItem(position);
		}
	}

}
