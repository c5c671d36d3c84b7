/*
 * Creates the WebView in the constructor. Once destroyWebView clears the field, loadUrl and goBack
 * do nothing, canGoBack is false and getWebView returns null.
 */
package com.seltalia.library.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** A FrameLayout holding a WebView that opens pages in itself. */
public class BrowserLayout extends FrameLayout {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage is on for pages that use localStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) webView.goBack();
    }

    public void destroyWebView() {
        if (webView == null) return;
        // Detaches the WebView before destroying it, then drops the reference so later calls
        // become no-ops.
        removeView(webView);
        webView.destroy();
        webView = null;
    }
}
