/*
 * Stores the chosen gender code in UserInfoActivity.gender: male is 1, female is 0 and the secret
 * option is 2. Any other id leaves the field unchanged.
 */
package com.brarolio.colorfill;

import android.widget.RadioGroup;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

	final UserInfoActivity activity;

	GenderCheckListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_male :
				activity.gender = 1;
				break;
			case R.id.rb_female :
				activity.gender = 0;
				break;
			case R.id.rb_secret :
				activity.gender = 2;
				break;
		}
	}

}
