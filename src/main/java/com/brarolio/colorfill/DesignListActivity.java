/*
 * Shows the designs made for one spec. It reads the integer "spec" extra and titles the screen
 * with that spec's product name. It then adds a PaintListFragment of DESIGN_SPEC works filtered by
 * the spec, passed as a string, under the tag "design", unless a fragment with that tag is already
 * attached.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.utils.AndroidUtils;

public class DesignListActivity extends BaseActivity {

	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initBackButton();
		loadContent();
	}

	private void initBackButton() {
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(new DesignListBackListener(this));
	}

	private void loadContent() {
		// A missing extra gives spec 0, which still goes into the title and, as "0", into the list
		// filter.
		int spec = getIntent().getIntExtra("spec", 0);
		((TextView) findViewById(R.id.title)).setText(AndroidUtils
				.buildProductNames(this, spec, false));
		// A recreated activity keeps the restored list.
		if (getSupportFragmentManager().findFragmentByTag("design") != null) {
			return;
		}
		PaintListFragment paintList = PaintListFragment.newInstance(
				WorksListRequest.WorksListType.DESIGN_SPEC, null, String.valueOf(spec));
		// commitAllowingStateLoss lets the add go through even after state has been saved; in that
		// case the added fragment may not survive a restore.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.layout_collection, paintList, "design")
				.commitAllowingStateLoss();
	}
}
