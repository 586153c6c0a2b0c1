/*
 * Handles the unread-message counts for the message screen. On success it copies the comment,
 * system and like counts onto the activity and then builds its pager. On error it shows the
 * server's message, and the loading dialog is hidden in both cases.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.UnreadMsgCountResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class UnreadCountHandler implements Request.Callback {

	final MessageActivity activity;
	
	UnreadCountHandler(MessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response) {
		LoadingDialog.dismiss();
		
		// The cast runs before errorCode is checked, so error responses must also be
		// UnreadMsgCountResponse.
		UnreadMsgCountResponse r = (UnreadMsgCountResponse) response;
		if (r.errorCode == 0) {
			activity.commentCount = r.commentCount;
			// The activity's sysCount is filled from the response's goodworkCount field.
			activity.sysCount = r.goodworkCount;
			activity.likeCount = r.likeCount;
			
			// The pager is built only after all three counts are stored, so it sees them.
			activity.setupPager();
		} else {
			ToastUtil.showToast(r.errorMessage);
		}
	}

}
