/*
 * Loads a short-video listing into a BrowserLayout and intercepts the WebView's link navigation.
 * It also forwards the fragment's pause and resume to the WebView.
 */
package com.seltalia.goldspace.ui.fragment

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seltalia.goldspace.R
import com.seltalia.goldspace.manager.LocalNewsManager
import com.seltalia.goldspace.ui.activitys.VideoWebActivity
import com.seltalia.goldspace.ui.fragment.base.BaseFragment
import com.seltalia.library.widgets.BrowserLayout

/** The short-video list page; every link opens in VideoWebActivity. */
class ShortVedioFragment : BaseFragment() {

    /**
     * Looked up on each use; it is null before the view exists and after the view is destroyed,
     * and then each call through it does nothing.
     */
    private val browser get() = view?.findViewById<BrowserLayout>(R.id.bl_short_vedio)

    override fun getLayoutId() = R.layout.fragment_short_vedio

    override fun initData() {
        browser?.webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                openActivity(VideoWebActivity::class.java, Bundle().apply { putString("NEWS_URL", url) })
                // Returning true stops the WebView from loading the link itself; the URL is passed
                // on under the NEWS_URL key.
                return true
            }
        }
        browser?.loadUrl(LocalNewsManager.buildBaiduUrl("1057"))
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView paused while the fragment is not in the foreground.
        browser?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        browser?.webView?.onResume()
    }
}
