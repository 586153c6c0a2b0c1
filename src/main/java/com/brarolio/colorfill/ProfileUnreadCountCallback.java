/*
 * Pushes the server's total unread message count into the profile fragment; a nonzero status
 * leaves the shown count unchanged and shows no message.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UnreadMsgCountResponse;

class ProfileUnreadCountCallback implements Request.Callback {

	final UserProfileFragment host;

	ProfileUnreadCountCallback(UserProfileFragment host) {
		this.host = host;
	}

	@Override
	public void onResponse(Response objResp) {
		UnreadMsgCountResponse response = (UnreadMsgCountResponse) objResp;
		if (response.status == 0) {
			host.updateMessageCount(response.totalUnread);
		}
	}
}
