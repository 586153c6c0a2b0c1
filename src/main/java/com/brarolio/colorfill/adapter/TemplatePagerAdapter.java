/*
 * Supplies a two-page pager of portfolio lists, PAINT then DESIGN, in pageTypes order. getItem
 * creates a new PortfolioListFragment for the page's type on each call and records it in pages at
 * that position, replacing any earlier one.
 */
package com.brarolio.colorfill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brarolio.colorfill.BaseFragment;
import com.brarolio.colorfill.PortfolioListFragment;
import com.brarolio.colorfill.PortfolioListFragment.PortfolioType;

public class TemplatePagerAdapter extends FragmentStatePagerAdapter {
    private static final PortfolioType[] pageTypes = {PortfolioType.PAINT, PortfolioType.DESIGN};

    private BaseFragment[] pages = new BaseFragment[pageTypes.length];

    public TemplatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public int getCount() {
        return pageTypes.length;
    }

    public Fragment getItem(int position) {
        PortfolioListFragment fragment = PortfolioListFragment.newInstance(pageTypes[position]);
        pages[position] = fragment;
        return fragment;
    }
}
