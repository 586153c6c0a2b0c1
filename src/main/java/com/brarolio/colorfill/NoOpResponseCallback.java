/*
 * Request callback whose onResponse does nothing, so the response, including any error, is dropped
 * without feedback.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

class NoOpResponseCallback implements Request.Callback {

    final PaintDetailActivity activity;


    NoOpResponseCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
    }
}
