/*
 * Implements the a_2 handler by passing the received string to activity.onWebDataReceived; the f
 * argument is not used, so nothing is sent back.
 */
package com.brarolio.colorfill;

import com.github.lzyzsd.jsbridge.a_2;
import com.github.lzyzsd.jsbridge.f;

class ProductJsHandler implements a_2 {
    final ProductDetailActivity activity;

    ProductJsHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s, f function) {
        activity.onWebDataReceived(s);
    }
}
