/*
 * Lists the spec choices for one product kind, chosen by the "productId" extra. Id 13 gives four
 * shirt specs (100 to 103) and id 9 gives eight phone cell specs (200 to 207), each with its own
 * image and title. Any other id closes the screen at once. Each spec becomes a button tagged with
 * its label. A tap, once the user is signed in, opens ChooseImgActivity in design mode with that
 * spec as "remarkId" under request code 1028, and an OK result closes this screen with OK too.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brarolio.colorfill.utils.AndroidUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DesignProductActivity extends BaseActivity implements
		OnClickListener {

	private ImageView productImage;
	private LinearLayout remarkHolder;
	private int productId;
	/**
	 * Maps a display label to its spec number; LinkedHashMap keeps insertion order, so buttons
	 * appear in spec order. Two specs with the same label would share one key, and the later spec
	 * would replace the earlier value.
	 */
	private Map<String, Integer> remarkMap = new LinkedHashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_product);
		// initViews must run first because loadProduct sets the image on productImage.
		initViews();
		loadProduct();
	}

	private void loadProduct() {
		// A missing extra gives -1, which falls to the default branch.
		productId = getIntent().getIntExtra("productId", -1);
		switch (productId) {
		case 13:
			remarkMap.clear();
			// Shirt labels come from buildProductNames with false, while phone labels below come
			// from getProductName, so the two sets of labels are built differently.
			remarkMap.put(AndroidUtils.buildProductNames(this,
					100, false),
					100);
			remarkMap.put(AndroidUtils.buildProductNames(this,
					101, false),
					101);
			remarkMap.put(AndroidUtils.buildProductNames(this,
					102, false),
					102);
			remarkMap.put(AndroidUtils.buildProductNames(this,
					103, false),
					103);
			productImage.setImageResource(R.drawable.design_tshirt);
			((TextView) findViewById(R.id.title)).setText(R.string.title_t_shirt);
			break;
		case 9:
			remarkMap.clear();
			remarkMap.put(
					AndroidUtils.getProductName(this,
							200), 200);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							201), 201);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							202), 202);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							203), 203);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							204), 204);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							205), 205);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							206), 206);
			remarkMap.put(
					AndroidUtils.getProductName(this,
							207), 207);
			productImage.setImageResource(R.drawable.design_phonecell);
			((TextView) findViewById(R.id.title)).setText(R.string.title_phone_cell);
			break;
		default:
			// Returning skips addRemarkButtons, so no buttons are added for an unknown product.
			finish();
			return;
		}
		addRemarkButtons();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(
				new DesignProductBackListener(this));

		productImage = (ImageView) findViewById(R.id.iv_product);
		remarkHolder = (LinearLayout) findViewById(R.id.layout_remark_holder);
	}

	private void addRemarkButtons() {
		Set<String> set = remarkMap.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String remark = iterator.next();
			Button remarkButton = new Button(this);
			remarkButton.setText(remark);
			remarkButton.setBackgroundResource(R.drawable.bg_round_button);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 10;
			params.topMargin = 10;
			params.rightMargin = 100;
			params.leftMargin = 100;
			remarkButton.setLayoutParams(params);
			// The label doubles as the tag, which onClick uses as the key to look up the spec.
			remarkButton.setTag(remark);
			remarkButton.setOnClickListener(this);
			remarkHolder.addView(remarkButton);
		}
	}

	@Override
	public void onClick(View v) {
		// Only a true result lets the tap go on; a false one ends it here without opening
		// anything.
		boolean isLogin = new SigninHelper().signinIfNeeded(this,
				new DesignProductSigninCallback(this));
		if (isLogin) {
			String tag = (String) v.getTag();
			// Every tag is a map key, because the buttons are built from the key set, so the
			// unboxed lookup finds a value.
			int remarkId = remarkMap.get(tag);
			Intent intent = new Intent(this, ChooseImgActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("designMode", true);
			intent.putExtra("remarkId", remarkId);
			// Request code 1028 is the one onActivityResult checks below.
			startActivityForResult(intent, 1028);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1028:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}
