// Replaces the JsBridge library (small own version): a WebView whose page calls
// WebViewJavascriptBridge.callHandler(name, data, function(answer){...}) to reach the handler
// registered under that name; the handler's answer goes back to the page's function.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCRIPT = "if(!window.WebViewJavascriptBridge){var n=0,c={};"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,f){var id='cb'+(n++);if(f)c[id]=f;"
            + "_jsbridge.call(h,typeof d=='string'?d:JSON.stringify(d),id);},"
            + "_onResponse:function(id,d){var f=c[id];delete c[id];if(f)f(d);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));}";
    private final Map<String, a_2> handlers = new HashMap<String, a_2>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "_jsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(SCRIPT, null);
            }
        });
    }

    public void registerHandler(String name, a_2 handler) {
        handlers.put(name, handler);
    }

    /** Called by the page's script. */
    @JavascriptInterface
    public void call(final String name, final String data, final String callbackId) {
        main.post(new Runnable() {
            public void run() {
                a_2 handler = handlers.get(name);
                if (handler != null) {
                    handler.a(data, new f() {
                        public void a(String answer) {
                            evaluateJavascript("WebViewJavascriptBridge._onResponse("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            }
        });
    }
}
