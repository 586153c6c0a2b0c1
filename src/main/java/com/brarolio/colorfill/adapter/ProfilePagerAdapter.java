/*
 * Profile pager whose tabs depend on the mine flag: true gives one tab, MINE, and false gives two,
 * MINE then COLLECTION.
 */
package com.brarolio.colorfill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brarolio.colorfill.BaseFragment;
import com.brarolio.colorfill.WorkListFragment;

/**
 * 我的页面tab适配器
 */
public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

	private WorkListFragment.ListType[] tabs;
	private static final WorkListFragment.ListType[] mineTabs = { WorkListFragment.ListType.MINE };
	private static final WorkListFragment.ListType[] allTabs = { WorkListFragment.ListType.MINE,
			WorkListFragment.ListType.COLLECTION };
	/**
	 * Same length as tabs; getItem writes each fragment it creates here, so a slot holds the most
	 * recent instance for that page after the state adapter recreates it.
	 */
	private BaseFragment[] fragments;

	public ProfilePagerAdapter(FragmentManager fragmentManager, boolean mine) {
		super(fragmentManager);
		tabs = mine ? mineTabs : allTabs;
		fragments = new BaseFragment[tabs.length];
	}

	@Override
	public int getCount() {
		return tabs.length;
	}

	@Override
	public Fragment getItem(int pos) {
		WorkListFragment fragment = WorkListFragment.newInstance(tabs[pos]);
		fragments[pos] = fragment;
		return fragment;
	}

}
