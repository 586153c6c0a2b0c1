/*
 * The starting screen for making a design. It logs "design_product_begin" on creation. The shirt
 * choice passes product id 13 and the phone choice passes id 9 to DesignProductActivity under
 * request code 1027, and back simply finishes.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.brarolio.colorfill.utils.AnalyticsEvents;

public class DesignShelfActivity extends BaseActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_shelf);
		initListeners();
		AnalyticsEvents.onEvent(this, "design_product_begin");
	}

	private void initListeners() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_design_shirt).setOnClickListener(this);
		findViewById(R.id.tv_design_phone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// -1 means no product was chosen, which is the case for back and for any other view, so no
		// activity is started.
		int product = -1;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_design_shirt:
			product = 13;
			break;
		case R.id.tv_design_phone:
			product = 9;
			break;
		}
		if (product != -1) {
			Intent intent = new Intent(this, DesignProductActivity.class);
			intent.putExtra("productId", product);
			startActivityForResult(intent, 1027);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for 1027 get no handling beyond super, so this screen stays open even when the
		// chain below returns OK.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
