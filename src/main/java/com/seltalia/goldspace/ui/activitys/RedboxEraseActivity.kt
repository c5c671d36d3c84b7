/*
 * Shows a scratch-card page in a bridge-enabled WebView and turns the page's result into an award
 * screen. initData sets the title and back arrow, and then setupWebView loads the page with the
 * user's token. The getEraseResult handler parses the page's JSON into TurntableBean and opens
 * AwardActivity with its coin and this screen's carrier type. Other bridge messages are shown as
 * toasts, long presses are consumed, and onDestroy detaches and destroys the WebView.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.seltalia.goldspace.R
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.TurntableBean
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.utils.LogUtils
import kotlinx.android.synthetic.main.activity_erase_redbox.*
import library.core.base.utils.json.GsonUtil

class RedboxEraseActivity : BaseActivity(), View.OnClickListener {

    private val userManager: UserManager by lazy {
        UserManager.getInstance()
    }
    /**
     * Used both in the page's query string and as main_carrier_type for AwardActivity.
     */
    private val carrierType = "TURN_VEDIOCHALLENGE"


    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left_icon -> finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_erase_redbox
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initData() {
        tv_title.text = "现金刮刮乐"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        initListener()

        setupWebView()
    }

    /**
     * The page is loaded before the handlers are registered. The second setDefaultHandler call
     * replaces the DefaultHandler set here, so unnamed messages end up as toasts.
     */
    private fun setupWebView() {

        loadTurnUrl()
        blEarseRedWebview.setDefaultHandler(DefaultHandler())

        blEarseRedWebview.webChromeClient = WebChromeClient()
        // 屏蔽长按
        blEarseRedWebview.setOnLongClickListener(LongClickBlocker.instance)

        // 处理回调
        blEarseRedWebview.registerHandler("getEraseResult", object :
                BridgeHandler {
            // The callback function is not used, so the page gets no reply; nothing opens once the
            // activity is finishing.
            override fun handler(data: String?, function: CallBackFunction?) {
                (this@RedboxEraseActivity).let {
                    if (!isFinishing) {
                        val turntableBean = GsonUtil.fromJson(data, TurntableBean::class.java)
                        val bundle = Bundle().apply {
                            putInt("main_cur_coin", turntableBean.coin)
                            putString("main_carrier_type", carrierType)
                        }
                        openActivity(AwardActivity::class.java, bundle)
                    }
                }
            }
        })
        blEarseRedWebview.setDefaultHandler(object : DefaultHandler() {
            override fun handler(data: String, function: CallBackFunction) {
                showToast(data)
            }
        })
    }

    private fun loadTurnUrl() {
        userManager.token
                .let {
                    // The token is appended to the query string as is.
                    val turnUrl = "https://api.service.example/hang/tcard.html?carrierType=${carrierType}&token=${it}"
                    // Logs only the part before &token=, so the token is left out of the log.
                    LogUtils.log("getTurnUrl", turnUrl.substringBefore("&token="))
                    blEarseRedWebview.loadUrl(turnUrl)
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (blEarseRedWebview != null) {
            (blEarseRedWebview.parent as ViewGroup).removeView(blEarseRedWebview)
            blEarseRedWebview.removeAllViews()
            blEarseRedWebview.destroy()
        }
    }

    /**
     * Returning true from onLongClick consumes the long press, so the WebView's default long-press
     * handling never runs. A single shared instance is enough because the class holds no state.
     */
    private class LongClickBlocker : View.OnLongClickListener {
        companion object {
            val instance = LongClickBlocker()
        }

        override fun onLongClick(v: View?): Boolean = true
    }
}
