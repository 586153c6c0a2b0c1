/*
 * Routes radio choices in the outline creation screen. The font option calls
 * applyPanelVisibility(false), then shows the font panel and its options; any other id goes
 * straight to changeOutlineType.
 */
package com.brarolio.colorfill;

import android.view.View;

import com.brarolio.colorfill.widgets.MomiRadioGroup;

class OutlineTypeChangeListener implements MomiRadioGroup.OnCheckedChangeListener {

    final CreateOutlineActivity activity;
    OutlineTypeChangeListener(CreateOutlineActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onCheckedChanged(MomiRadioGroup group, int checkedId) {
	if (checkedId == R.id.outline_font) {
	    activity.applyPanelVisibility(false);
	    activity.fontPanel.setVisibility(View.VISIBLE);
	    activity.showFontOptions(R.id.outline_font);
	} else {
	    activity.changeOutlineType(checkedId);
	}
    }
}
