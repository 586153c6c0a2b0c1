/*
 * Pager adapter with three message tabs, in order LIKE, COMMENT and GOODWORK; each page is a
 * MessageListFragment created for its tab's type, so the array fixes both tab count and order.
 */
package com.brarolio.colorfill.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarolio.colorfill.MessageListFragment;
import com.brarolio.colorfill.data.Message2;

public class NotificationPagerAdapter extends FragmentPagerAdapter {

	private static final Message2.MessageType[] tabTypes = new Message2.MessageType[] {
			Message2.MessageType.LIKE, Message2.MessageType.COMMENT,
			Message2.MessageType.GOODWORK };

	public NotificationPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return tabTypes.length;
	}

	@Override
	public Fragment getItem(int pos) {
		return MessageListFragment.newInstance(tabTypes[pos]);
	}
}
