/*
 * Copies each page title reported by the web view into the activity's title, after the base
 * WebChromeClient has handled it.
 */
package com.brarolio.colorfill;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductWebChromeClient extends WebChromeClient {
    final ProductDetailActivity activity;

    ProductWebChromeClient(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}
