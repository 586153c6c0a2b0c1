/*
 * Appends one page of a profile's works to the list of the current tab and updates the paging
 * state. Views are touched only while the fragment's view exists.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.utils.ToastUtil;

class ProfileWorksPageCallback implements Request.Callback {
	final UserProfileFragment host;

	ProfileWorksPageCallback(UserProfileFragment host) {
		this.host = host;
	}

	@Override
	public void onResponse(Response objResp) {
		if (host.isViewCreated()) {
			host.refreshView.finishRefresh();
		}
		final UserWorksResponse response = (UserWorksResponse) objResp;
		if (response.errorCode == 0) {
			// tabIndex is read when the response arrives: 0 fills worksList, 1 fills designsList,
			// and any other index adds nothing, though hasMore is still updated.
			switch (host.tabIndex) {
				case 0 :
					host.worksList.addAll(response.worksList);
					break;
				case 1 :
					host.designsList.addAll(response.worksList);
					break;
			}
			host.hasMore = response.hasMore;
			if (host.isViewCreated()) {
				host.adapter.notifyDataSetChanged();
				host.updateFooter();
			}
		} else {
			ToastUtil.showToast(response.errorMessage);
		}
	}
}
