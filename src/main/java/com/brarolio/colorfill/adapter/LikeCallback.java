/*
 * Callback for the like request whose onResponse ignores every response.
 */
package com.brarolio.colorfill.adapter;

class LikeCallback implements com.hisrv.lib.net.Request.Callback {
    final LikeToggleListener toggle;

    LikeCallback(LikeToggleListener l) { toggle = l; } @Override public void onResponse(com.hisrv.lib.net.Response response) {}
}
