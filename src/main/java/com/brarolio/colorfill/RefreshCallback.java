/*
 * Handles the first-page response for a PaintListFragment. It dismisses the loading dialog and
 * stops the refresh spinner whether or not the request worked. On success it replaces paintList
 * with a new list and rebuilds the adapter if the view exists. On an error code it shows a toast
 * and the network panel, then calls setRefreshPending.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class RefreshCallback implements Request.Callback {
	final PaintListFragment owner;

	RefreshCallback(PaintListFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResponse(Response response0) {
		LoadingDialog.dismiss();
		if (owner.isViewCreated()) owner.refreshView.finishRefresh();

		WorksListResponse response = (WorksListResponse)response0;
		if (response.errorCode == 0) {
			owner.paintList = new PaintList();
			owner.paintList.addAll(response.getWorks());
			owner.hasMore = response.hasMore();
			if (owner.isViewCreated()) owner.setupAdapter();
		} else {
			ToastUtil.showToast(response.errorMessage);
			owner.setListState(PaintListFragment.ListState.NETWORK);
			owner.setRefreshPending();
		}
	}
}
