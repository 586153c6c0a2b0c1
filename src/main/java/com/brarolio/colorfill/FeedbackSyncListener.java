/*
 * Implements e_2 for ShelfFragment: a shows the shared OK string as a toast, and b does nothing
 * with its list.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ToastUtil;
import com.umeng.fb.e.k;
import com.umeng.fb.e_2;

import java.util.List;

class FeedbackSyncListener implements e_2 {

	final ShelfFragment owner;
	
	FeedbackSyncListener(ShelfFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void a(List<k> list) {
		ToastUtil.showToastResId(R.string.ok);
	}

	@Override
	public void b(List<k> list) {
	}

}
