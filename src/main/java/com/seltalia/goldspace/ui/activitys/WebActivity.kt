/*
 * Shows a page title and loads a URL, both read from the web_title and web_url extras before
 * initData runs.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ui.activitys.base.BaseActivity

class WebActivity : BaseActivity() {

    private var title = ""
    private var url = ""

    override fun getLayoutId() = R.layout.activity_web

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras become empty strings, so the title is blank and loadUrl receives an empty
        // URL.
        title = extras?.getString("web_title") ?: ""
        url = extras?.getString("web_url") ?: ""
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_web_title).text = title
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }
}
