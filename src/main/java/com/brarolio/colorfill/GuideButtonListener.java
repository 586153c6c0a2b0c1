/*
 * Closes WelcomeActivity on click, first starting GuideBeginActivity on Honeycomb or later. On
 * older releases the guide is skipped and the welcome screen simply finishes.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class GuideButtonListener implements View.OnClickListener {

	final WelcomeActivity activity;

	GuideButtonListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Intent intent = new Intent(activity, GuideBeginActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
