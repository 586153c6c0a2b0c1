/*
 * Shows the welcome layout and hands the start button's clicks to GuideButtonListener with this
 * activity.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.os.Bundle;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_welcome);
	findViewById(R.id.btn_start).setOnClickListener(new GuideButtonListener(this));
    }

}
