/*
 * Request callback whose onResponse ignores the reply, so a request sent with it has no visible
 * effect when it returns.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

class EmptyResponseHandler implements Request.Callback {
    final MainActivity activity;

    EmptyResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // This is an empty handler
    }
}
