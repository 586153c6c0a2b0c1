/*
 * Loads a URL from the intent in a JavaScript-enabled WebView fitted to the screen width,
 * preferring the signed form built by SignedUrlRequest and falling back to the raw URL when that
 * form is empty. Both the hardware back key and the on-screen back button step back through page
 * history before closing the screen.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brarolio.colorfill.api.SignedUrlRequest;
import com.brarolio.colorfill.utils.Logger;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WebActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_web);
	webView = (WebView) findViewById(R.id.web);

	// Scale 1 together with overview mode and a wide viewport starts pages zoomed out to fit the
	// view width.
	webView.setInitialScale(1);

	WebSettings webSettings = webView.getSettings();
	webSettings.setLoadWithOverviewMode(true);
	webSettings.setUseWideViewPort(true);
	webSettings.setJavaScriptEnabled(true);

	webView.setWebViewClient(new ExternalLinkClient(this));
	webView.setWebChromeClient(new WebChromeClient());
	webView.getSettings().setJavaScriptEnabled(true);
	String url = getIntent().getStringExtra("url");
	String targetUrl = new SignedUrlRequest(url).buildUri();
	Logger.debug(TAG, targetUrl);
	if (TextUtils.isEmpty(targetUrl)) {
	    webView.loadUrl(url);
	} else {
	    webView.loadUrl(targetUrl);
	}
	findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
	boolean ok = false;
	// The back key is consumed only when there is page history to return to; otherwise default
	// handling applies.
	if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
	    // handle back press
	    webView.goBack();
	    ok = true;
	} else {
	    ok = super.onKeyUp(keyCode, event);
	}
	return ok;
    }

    @Override
    public void onClick(View v) {
	if (webView.canGoBack()) {
	    webView.goBack();
	} else {
	    finish();
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (webView != null) {
	    webView.destroy();
	}
    }

}
