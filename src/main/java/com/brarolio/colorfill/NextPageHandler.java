/*
 * Appends a further page to MessageListFragment's list and updates hasMore and the footer, or
 * shows the error as a toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.MsgListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class NextPageHandler implements Request.Callback {

	final MessageListFragment owner;
	
	NextPageHandler(MessageListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onResponse(Response response) {
		if (owner.isViewCreated()) {
			// The footer's loading state ends before the error check, so it ends even when the
			// page failed.
			owner.listFooter.onLoadComplete();
		}
		
		MsgListResponse r = (MsgListResponse) response;
		if (r.errorCode == 0) {
			// The page is appended to the existing list, so messages must already hold the first
			// page.
			owner.messages.addAll(r.msgs);
			owner.hasMore = r.hasMore;
			
			if (owner.isViewCreated()) {
				owner.adapter.notifyDataSetChanged();
				owner.updateFooter();
			}
		} else {
			ToastUtil.showToast(r.errorMessage);
		}
	}

}
