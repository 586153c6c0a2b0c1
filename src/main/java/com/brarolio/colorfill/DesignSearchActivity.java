/*
 * Shows every design spec at once so the user can browse existing designs by spec. It fills one
 * label-to-spec map with the four shirt specs (100 to 103) and the eight phone cell specs (200 to
 * 207). It then makes one button per entry and places it in the shirt or phone holder by its spec
 * number. A tap, once the user is signed in, opens DesignListActivity for that spec and expects no
 * result back.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.brarolio.colorfill.utils.AndroidUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DesignSearchActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Insertion order fixes the button order within each holder; labels are keys, so two specs
	 * sharing a label would end up as one button.
	 */
	private Map<String, Integer> remarkMap = new LinkedHashMap<String, Integer>();
	private LinearLayout shirtHolder;
	private LinearLayout phoneHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_search);
		// initViews must run first because loadRemarks adds buttons into the two holders.
		initViews();
		loadRemarks();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(
				new DesignSearchBackListener(this));

		shirtHolder = (LinearLayout) findViewById(R.id.layout_remark_holder_shirt);
		phoneHolder = (LinearLayout) findViewById(R.id.layout_remark_holder_phone);
	}

	private void loadRemarks() {
		remarkMap.clear();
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
		addRemarkButtons();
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
			remarkButton.setTag(remark);
			remarkButton.setOnClickListener(this);
			// shirt specs are below 200, phone cell specs from 200 on
			if (remarkMap.get(remark) < 200) {
				shirtHolder.addView(remarkButton);
			} else {
				phoneHolder.addView(remarkButton);
			}
		}
	}

	@Override
	public void onClick(View v) {
		boolean isLogin = new SigninHelper().signinIfNeeded(this,
				new DesignSearchSigninCallback(this));
		if (isLogin) {
			String tag = (String) v.getTag();
			// The spec travels as an int extra, which DesignListActivity reads with getIntExtra.
			int spec = remarkMap.get(tag);
			Intent intent = new Intent(this, DesignListActivity.class);
			intent.putExtra("spec", spec);
			// Started without a request code, so this screen stays open beneath the list.
			startActivity(intent);
		}
	}

}
