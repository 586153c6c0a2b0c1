/*
 * Builds the home pager's tabs. With no template there are four tabs from FULL_TABS; with a
 * template there are only HOT and NEW. Each tab is a PaintListFragment given its list type and the
 * template, which may be null. Every fragment that getItem builds is also stored in the fragments
 * array at its position.
 */
package com.brarolio.colorfill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brarolio.colorfill.BaseFragment;
import com.brarolio.colorfill.PaintListFragment;
import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.data.TemplateInfo;

public class HomeTabsAdapter extends FragmentStatePagerAdapter {

	private static final WorksListType[] FULL_TABS = { WorksListType.HOT,
			WorksListType.DESIGN_HOT, WorksListType.FEED, WorksListType.NEW };
	
	private static final WorksListType[] LIMITED_TABS = { WorksListType.HOT,
		WorksListType.NEW };
	

	private TemplateInfo template;
	private BaseFragment[] fragments;
	
	public HomeTabsAdapter(FragmentManager fm, TemplateInfo template) {
		super(fm);
		this.template = template;
		// The array is sized by the same null test that getCount uses, and template is never
		// reassigned, so getItem's index fits for every position below getCount.
		this.fragments = new BaseFragment[this.template == null ? FULL_TABS.length : LIMITED_TABS.length];
	}

	@Override
	public int getCount() {
		return this.template == null ? FULL_TABS.length : LIMITED_TABS.length;
	}

	@Override
	public Fragment getItem(int position) {
		PaintListFragment fragment = PaintListFragment.newInstance(
				this.template == null ? FULL_TABS[position] : LIMITED_TABS[position], template);
		// This is the only write to the array; each slot holds the latest fragment built for that
		// position.
		fragments[position] = fragment;
		return fragment;
	}

}
