/*
 * Receives the next page of works for a PaintListFragment, appends it to paintList and updates
 * hasMore. Views are touched only while the fragment's view exists, so data still lands after the
 * view is gone. An error code shows a toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class LoadMoreCallback implements Request.Callback {

	final PaintListFragment owner;

	LoadMoreCallback(PaintListFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResponse(Response response0) {
		if (owner.isViewCreated()) owner.footerController.onLoadComplete();

		WorksListResponse response = (WorksListResponse)response0;
		if (response.errorCode == 0) {
			owner.paintList.addAll(response.getWorks());
			owner.hasMore = response.hasMore();
			if (owner.isViewCreated()) {
			owner.adapter.notifyDataSetChanged();
			owner.updateFooter();
			}
		} else {
			ToastUtil.showToast(response.errorMessage);
		}
	}
}
