// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge): page script calls
// WebViewJavascriptBridge.callHandler(name, data, callbackName); the handler's answer goes to window[callbackName].
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Script calls reach Java through an added JavaScript interface here, while JsBridge passes
 * messages through a URL scheme that its WebViewClient catches.
 */
public class BridgeWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    @JavascriptInterface
    public void callHandler(String handlerName, String data, String callbackName) {
        mainHandler.post(() -> {
            BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
            handler.handler(data, answer -> {
                if (callbackName != null) evaluateJavascript(callbackName + "(" + JSONObject.quote(answer) + ")", null);
            });
        });
    }
}
