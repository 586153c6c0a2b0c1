/*
 * Handles the unread-count reply for the main screen. When status is 0, it sets the app's
 * debug-mode flag from whether totalUnread is above zero, then refreshes the red dots.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.UnreadMsgCountResponse;

/**
 * Sets the debug-mode flag when unread messages exist. A non-zero status leaves the flag and the
 * dots unchanged.
 */
class UnreadCountResponseHandler implements Request.Callback {
    final MainActivity activity;

    UnreadCountResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        UnreadMsgCountResponse countResp = (UnreadMsgCountResponse) response;
        if (countResp.status == 0) {
            AppInfo.setDebugMode(countResp.totalUnread > 0);
            // Runs after setDebugMode, so anything it reads from AppInfo already has the new
            // value.
            activity.updateRedDots();
        }
    }
}
