package com.brarolio.colorfill;

import com.hisrv.lib.http.HttpRequest;
import com.hisrv.lib.http.HttpResponse;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Replaces the whole list on success. The loading dialog is dismissed even when onRefresh did not
 * show one.
 */
class RefreshCallback implements HttpRequest.Callback {
	final PaintListFragment owner;

	RefreshCallback(PaintListFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResponse(HttpResponse response0) {
		LoadingDialog.dismiss();
		if (owner.isViewCreated()) owner.refreshView.onRefreshComplete();

		WorksListResponse response = (WorksListResponse)response0;
		if (response.code == 0) {
			// This creates a new list object, so setupAdapter builds a fresh adapter instead of
			// notifying the old one.
			owner.paintList = new PaintList();
			owner.paintList.addAll(response.getPaints());
			owner.hasMore = response.hasMore();
			if (owner.isViewCreated()) owner.setupAdapter();
		} else {
			ToastUtil.showToast(response.message);
			// Every server error is shown as the network panel and leaves a refresh pending.
			owner.setItemClickListener(PaintListFragment.ListState.NETWORK);
			owner.setRefreshPending();
		}
	}
}
