/*
 * Feeds a view pager one page per template category. getCount follows the list size, and getItem
 * builds a ShopListFragment from the id of the category at that position. The list is kept by
 * reference, not copied.
 */
package com.brarolio.colorfill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brarolio.colorfill.ShopListFragment;
import com.brarolio.colorfill.data.TemplateCategory;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

	private List<TemplateCategory> categories;

	public CategoryPagerAdapter(FragmentManager fm,
			List<TemplateCategory> categories) {
		super(fm);
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Fragment getItem(int position) {

		// A new fragment is built on each call. The position must lie within 0..size-1, or the
		// list lookup throws.
		return ShopListFragment.newInstance(
				categories.get(position).id);
	}
}
