/*
 * Routes links opened in WebActivity's WebView: mailto:, geo: and tel: links go to an ACTION_VIEW
 * intent for another app, and every other link is loaded in the same view.
 */
package com.brarolio.colorfill;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkClient extends WebViewClient {

	final WebActivity activity;

	ExternalLinkClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled;
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			handled = true;
		} else {
			view.loadUrl(url);
			handled = false;
		}
		return handled;
	}

}
