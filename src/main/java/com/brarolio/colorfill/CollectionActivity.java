/*
 * Favourites screen: a back button and a PaintListFragment of type COLLECTION placed in
 * layout_collection.
 */
package com.brarolio.colorfill;

import android.os.Bundle;

import com.brarolio.colorfill.api.WorksListRequest;

/**
 * My favourites: the collected works list in layout_collection.
 */
public class CollectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		findViewById(R.id.btn_back).setOnClickListener(new CollectionBackListener(this));
		// On recreation the fragment manager restores the existing fragment, so adding again here
		// would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layout_collection, PaintListFragment.newInstance(
							WorksListRequest.WorksListType.COLLECTION, null), "collection")
					.commitAllowingStateLoss();
		}
	}
}
