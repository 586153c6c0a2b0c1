/*
 * A request callback that ignores the response, for payment requests whose reply needs no
 * handling.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

class PayEmptyCallback implements Request.Callback {
    final PayActivity activity;

    PayEmptyCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // do nothing
    }
}
