package com.brarolio.colorfill;

import com.hisrv.lib.http.HttpRequest;
import com.hisrv.lib.http.HttpResponse;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Appends the next page. The footer is released first, even on error, so that load-more can fire
 * again.
 */
class LoadMoreCallback implements HttpRequest.Callback {

	final PaintListFragment owner;

	LoadMoreCallback(PaintListFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResponse(HttpResponse response0) {
		if (owner.isViewCreated()) owner.footerController.onLoadComplete();

		WorksListResponse response = (WorksListResponse)response0;
		if (response.code == 0) {
			// The list grows even after the view is gone. The adapter and footer are touched only
			// while the view exists.
			owner.paintList.addAll(response.getPaints());
			owner.hasMore = response.hasMore();
			if (owner.isViewCreated()) {
			owner.adapter.notifyDataSetChanged();
			owner.updateFooter();
			}
		} else {
			ToastUtil.showToast(response.message);
		}
	}
}
