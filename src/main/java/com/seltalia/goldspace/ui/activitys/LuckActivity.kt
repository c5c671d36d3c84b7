/*
 * Shows the newcomer reward page, where the user watches three reward videos before being sent to
 * NewcomerActivity. getBundleExtras reads the coin amount that initData puts into the spanned
 * reward text. Each onResume asks the presenter for a LuckBean. showLuck stores it and either
 * forwards at three completed videos or marks finished red packets and updates the remaining
 * count. The award button repeats that check and otherwise starts a video through AdManager,
 * falling back to AdLoader when the video fails before it is shown. While the page exists,
 * UrlConfig's luck-page flag is true and the back key is ignored.
 */
package com.seltalia.goldspace.ui.activitys

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import lib.base.app.core.utils.ClickUtils
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.common.FloatingViewManager.UrlConfig
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.mvp.model.LuckBean
import com.seltalia.goldspace.mvp.presenter.LuckPresenter
import com.seltalia.goldspace.mvp.view.LuckView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.utils.SpanUtils
import com.seltalia.library.base.BaseAppCompatActivity
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener

class LuckActivity : BaseActivity(),
    View.OnClickListener,
    LuckView {

    /**
     * Created lazily; attached in initData and detached in onDestroy.
     */
    private val luckPresenter by lazy { LuckPresenter() }

    /**
     * Coin amount taken from the "main_cur_coin" extra and shown in the coin line; it is 0 when
     * the extra is absent.
     */
    private var curCoin = 0

    /**
     * The latest presenter result; it is null before the first load and after onDestroy, and
     * onClick treats null as not yet complete.
     */
    private var luckBean: LuckBean? = null

    /**
     * Two checks come before any ad: no remaining daily videos, or an ad already in progress, each
     * end with a toast instead of a request.
     */
    private fun watchVideoAd() {
        val left = AppState.remainVideoCount
        if (left <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        if (AdManager.getInstance().isBusy()) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            return
        }
        AdManager.getInstance().showVideoAd(this, "LOGINPAGE_VEDIO",
            object : AdVideoListener {

                // This flag is kept per listener, so every video starts unshown; a video that has
                // shown gets no fallback load.
                private var adShown = false

                override fun onAdShown() {
                    adShown = true
                }

                override fun onAdFailed() {
                    if (adShown) {
                        return
                    }
                    // Only a failed video reaches this point; the loading indicator stays
                    // until one of the fallback callbacks hides it.
                    showLoading("")
                    // The fallback uses the same "LOGINPAGE_VEDIO" slot as the failed video.
                    AdLoader.load(this@LuckActivity, "LOGINPAGE_VEDIO", 0, "",
                        object : AdFallbackListener {
                            override fun onReward() {
                                if (!isFinishing) {
                                    hideLoading()
                                }
                            }

                            override fun onClose() {
                                if (!isFinishing) {
                                    hideLoading()
                                }
                            }

                            // A toast is shown on every failure; its wording depends on whether
                            // another ad load is still running at that moment.
                            override fun onAdFailed() {
                                hideLoading()
                                if (!isFinishing) {
                                    if (AdManager.getInstance().isBusy()) {
                                        ToastUtils.show("活动太火爆了，请稍候再试~~")
                                        return
                                    }
                                    hideLoading()
                                    ToastUtils.show("活动太火爆了，请稍候再试。")
                                }
                            }
                        })
                }

                // No local state changes on a reward here; the page's progress changes only
                // through showLuck.
                override fun onRewardVerified() {
                }
            }, 0, "")
    }

    /**
     * A null bundle or a missing key leaves curCoin at 0.
     */
    override fun getBundleExtras(bundle: Bundle?) {
        super.getBundleExtras(bundle)
        if (bundle != null) {
            curCoin = bundle.getInt("main_cur_coin", 0)
        }
    }

    override fun getTransitionMode(): BaseAppCompatActivity.TransitionMode {
        return BaseAppCompatActivity.TransitionMode.SCALE
    }

    /**
     * The scale-out exit animation is applied after finish so it replaces the default transition,
     * matching the SCALE entry mode above.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.scale_out)
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    /**
     * Marks the first count packets as finished, e.g. count 2 changes packets one and two; 0 or
     * values above 3 change nothing.
     */
    private fun updateRedPackets(count: Int) {
        if (count == 1) {
            findViewById<ImageView>(R.id.iv_luck_red_one).setImageResource(R.mipmap.ic_luck_red_finish)
        } else if (count == 2) {
            findViewById<ImageView>(R.id.iv_luck_red_one).setImageResource(R.mipmap.ic_luck_red_finish)
            findViewById<ImageView>(R.id.iv_luck_red_two).setImageResource(R.mipmap.ic_luck_red_finish)
        } else if (count == 3) {
            findViewById<ImageView>(R.id.iv_luck_red_one).setImageResource(R.mipmap.ic_luck_red_finish)
            findViewById<ImageView>(R.id.iv_luck_red_two).setImageResource(R.mipmap.ic_luck_red_finish)
            findViewById<ImageView>(R.id.iv_luck_red_three).setImageResource(R.mipmap.ic_luck_red_finish)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_luck_award).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_luck_login).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_luck
    }

    override fun isApplyStatusBarTranslucency(): Boolean {
        return false
    }

    /**
     * When ClickUtils.isFastClick reports true for the award view's id, this resume skips the
     * reload.
     */
    override fun onResume() {
        super.onResume()
        if (!isFinishing) {
            if (ClickUtils.isFastClick(findViewById<TextView>(R.id.tv_luck_award)?.id))
                return
            luckPresenter.loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the flag set in initData, so it is true only while this page
        // exists.
        UrlConfig.setLuckPageShowing(false)
        luckBean = null
        luckPresenter.detachView()
    }

    /**
     * At three or more completed videos the page is replaced by NewcomerActivity with the coin
     * amount and status 0; otherwise the packets are marked and the button shows 3 minus complete,
     * e.g. complete 1 shows 2 videos left.
     */
    override fun showLuck(bean: LuckBean?) {
        luckBean = bean
        bean?.let {
            if (it.complete >= 3) {
                readyGoThenKill(NewcomerActivity::class.java, Bundle().apply {
                    putInt("main_cur_coin", it.coin)
                    putInt("main_newuser_status", 0)
                })
            } else
                updateRedPackets(it.complete)

            findViewById<TextView>(R.id.tv_luck_award).text = "观看${3 - it.complete}个视频领奖"
        }
    }

    /**
     * The award click uses the same threshold of 3 as showLuck, so a stale bean can still forward
     * the user without a reload.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_luck_award -> {
                if (luckBean != null) {
                    if (luckBean?.complete!! >= 3) {
                        readyGoThenKill(NewcomerActivity::class.java, Bundle().apply {
                            putInt("main_cur_coin", luckBean?.coin!!)
                            putInt("main_newuser_status", 0)
                        })
                    } else
                        watchVideoAd()
                } else {
                    watchVideoAd()
                }
            }
            R.id.tv_luck_login -> {
                openActivity(WxLoginActivity::class.java)
            }
        }
    }

    override fun initData() {
        luckPresenter.attachView(this)
        // Cleared in onDestroy, so the flag reflects whether this page exists.
        UrlConfig.setLuckPageShowing(true)
        // Portrait is locked on every API level except 26 (Android O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val create: SpannableStringBuilder = SpanUtils()
            .append("恭喜您获得新人奖励现金")
            .append("200元")
            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.red))
            .create()
        findViewById<TextView>(R.id.tv_luck_cash).text = create

        // curCoin is read here, so the coin text shows whatever getBundleExtras stored before
        // initData runs.
        val createCoin: SpannableStringBuilder = SpanUtils()
            .append("     和超级金币奖励（最高 ")
            .append("$curCoin" + "金币")
            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.red))
            .append("）")
            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_7C4733))
            .create()
        findViewById<TextView>(R.id.tv_luck_coin).text = createCoin
        initListener()
    }

    // The back key is swallowed on this page
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key is consumed; all other keys go through normal handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

}
