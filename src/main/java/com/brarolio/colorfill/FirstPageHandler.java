/*
 * Receives the first page of messages for MessageListFragment. It replaces the loaded list and
 * paging flag, or shows the error as a toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.MsgListResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class FirstPageHandler implements Request.Callback {

	final MessageListFragment owner;
	
	FirstPageHandler(MessageListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onResponse(Response response) {
		LoadingDialog.dismiss();
		// The refresh view is touched only while the fragment has a view.
		if (owner.isViewCreated()) {
			owner.refreshView.finishRefresh();
		}
		
		MsgListResponse r = (MsgListResponse) response;
		if (r.errorCode == 0) {
			// The list is replaced, not appended. showMessages does nothing without a view, and
			// onCreateView shows the list later.
			owner.messages = r.msgs;
			owner.hasMore = r.hasMore;
			owner.showMessages();
		} else {
			ToastUtil.showToast(r.errorMessage);
		}
	}

}
