/*
 * Hosts a web feed beside a countdown widget that turns into a red box when it runs out; tapping
 * the box grants a coin reward. The countdown length is read from preferences, and each presenter
 * result in onMainVideoMsg rewrites it and sets the reward fields. countDownFinished gates taps:
 * the countdown's finish sets it, a tap clears it, and some ad failure paths set it again. A tap
 * either opens AwardActivity directly or goes through a rewarded video with an AdLoader fallback.
 * Each onVisible refreshes the presenter, and after reloadWeb it also rebuilds the web view once.
 */
package com.seltalia.goldspace.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.contract.presenter.SmallVideoPresenter
import com.seltalia.goldspace.mvp.view.SmallVideoView
import com.seltalia.goldspace.manager.LocalNewsManager
import com.seltalia.goldspace.manager.PreferencesManager
import com.seltalia.goldspace.mvp.model.MainVideoMsgBean
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.WebActivity
import com.seltalia.goldspace.ui.fragment.base.BaseVideoFragment
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.goldspace.ui.widgets.seekbar.BubbleUtils
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import kotlinx.android.synthetic.main.fragment_main_smallvedio.*

class SmallVedioFragment: BaseVideoFragment(), SmallVideoView, View.OnClickListener {

    // Attached in initPresenterAndViews and detached in onDestroy.
    private val smallPresenter: SmallVideoPresenter by lazy { SmallVideoPresenter() }

    // onClick ignores taps while this is false. onMainVideoMsg will not restart the countdown
    // while it is true, so an unclaimed red box stays in place.
    private var countDownFinished = false

    // Set from rewardDoubleCoin; it is sent as main_cur_coin to AwardActivity and as the coin
    // argument of both ad calls.
    private var coinCount = 0

    private var showHighReward = false

    // Read only when showHighReward is true: 0 and 1 open AwardActivity directly and 2 plays the
    // video. Any other value opens nothing, and countDownFinished stays cleared.
    private var redHighFlag = 0

    // True until the first presenter result arrives. While false, a tap shows a toast and the
    // countdown is kept stopped.
    private var rewardAvailable = true

    // Set by reloadWeb and consumed by the next onVisible.
    private var needRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_smallvedio
    }

    // Places the red box container at the top end. The top margin is 70dp converted through
    // BubbleUtils, while the end margin of 10 is passed as raw pixels, since setMargins takes
    // pixels.
    private fun initCountDownView() {
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, BubbleUtils.dp2px(70), 10, 0)
        lp.gravity = Gravity.END
        red_box_container.layoutParams = lp

        cdvvYilanTime.setOnClickListener(this)

        cdvvYilanTime?.setCountDownVideoListener(object: CountDownVideoView.CountDownVideoListener {
            // Marks the box as claimable, swaps the widget to its red box and stops the countdown.
            override fun finish() {
                countDownFinished = true
                cdvvYilanTime?.showRedbox()
                stopCountDown()
            }
        })

        //初始化倒计时
        val syncTime = PreferencesManager.getInstance().getInt("main_vedio_time", 30)
        // The stored value was written by the previous onMainVideoMsg; 30 is used when nothing has
        // been stored yet.
        cdvvYilanTime?.setTime(syncTime)
        cdvvYilanTime?.start()
    }

    private fun initWebView() {
        // The client is installed only when the view exposes a WebView. Returning true sends each
        // overridden navigation to WebActivity instead of letting the embedded page navigate.
        val webView: WebView? = blSmallVedio.getWebView()
        if (webView != null) {
            webView.setWebViewClient(object : WebViewClient(){
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val bundle = Bundle()
                    bundle.putString("web_title", "推荐")
                    bundle.putString("web_url", url)
                    openActivity(WebActivity::class.java, bundle)
                    return true
                }
            })
        }
        // Loads even when no WebView was returned, so in that case links are not redirected to
        // WebActivity.
        blSmallVedio?.loadUrl(LocalNewsManager.buildBaiduUrl("1094"))
    }

    // tempStatus is forwarded as main_temp_status; onClick passes true for the redHighFlag 2 path
    // and false for the plain path.
    private fun showDoubleAd(tempStatus: Boolean) {
        if(AppState.remainVideoCount <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        if(AdManager.getInstance().isBusy()) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            // Gives back the tap that onClick took, so the red box can be tried again.
            countDownFinished = true
            return
        }
        // The placement HOMEVEDIO_DOUBLE and coinCount are passed to the primary ad and reused for
        // the AdLoader fallback.
        AdManager.getInstance().showVideoAd(activity!!,"HOMEVEDIO_DOUBLE", object : AdVideoListener {
            private var adShown = false
            // The primary reward leaves countDownFinished as onClick cleared it. The fallback
            // reward clears it itself, because starting the fallback set it back to true.
            override fun onRewardVerified() {
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", coinCount)
                bundle.putBoolean("main_temp_status", tempStatus)
                bundle.putString("main_carrier_type", "HOMEVEDIO_DOUBLE")
                openActivity(AwardActivity::class.java, bundle)
            }

            override fun onAdShown() {
                adShown = true
            }

            override fun onAdFailed() {
                // A failure after the ad was shown starts no fallback. No loading indicator is up
                // yet on this path, so there is nothing to hide.
                if(adShown) return
                // The loading indicator appears only once the fallback starts; the primary ad
                // plays without it.
                showLoading("")
                AdLoader.load(activity!!,"HOMEVEDIO_DOUBLE",coinCount, "", object : AdFallbackListener {
                    override fun onReward() {
                        hideLoading()
                        countDownFinished = false
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", coinCount)
                        bundle.putBoolean("main_temp_status", tempStatus)
                        bundle.putString("main_carrier_type", "HOMEVEDIO_DOUBLE")
                        openActivity(AwardActivity::class.java, bundle)
                    }

                    // Hides loading and picks one of two toasts by AdManager's busy state.
                    // countDownFinished stays true, so the box can be tapped again.
                    override fun onAdFailed() {
                        hideLoading()
                        if(AdManager.getInstance().isBusy()) {
                            ToastUtils.show("活动太火爆了，请稍候再试~~")
                            return
                        }
                        ToastUtils.show("活动太火爆了，请稍候再试。")
                    }

                    override fun onClose() {
                        hideLoading()
                    }
                })
                // This restores the flag that onClick cleared, so the red box can be tapped again
                // after the first video fails. It is set as soon as the fallback starts; a paying
                // fallback clears it again in onReward.
                countDownFinished = true
            }

        },coinCount, "")
    }

    // Stops only the countdown; the red box is stopped separately through stopRedbox.
    private fun stopCountDown() {
        cdvvYilanTime?.stop()
    }

    // The presenter is attached before the countdown and web view are set up, so view callbacks
    // have a target.
    override fun initPresenterAndViews() {
        smallPresenter.attachView(this)
        initCountDownView()
        initWebView()
    }

    // Every time the fragment becomes visible the presenter is refreshed; the web view is rebuilt
    // only on the first visibility after reloadWeb.
    override fun onVisible() {
        super.onVisible()
        smallPresenter.refresh()
        if(needRefresh) {
            needRefresh = false
            initWebView()
        }
    }

    // Marks the web view for a rebuild on the next onVisible; any exception from loadUrl is
    // printed and swallowed.
    fun reloadWeb() {
        needRefresh = true
        try {
            blSmallVedio?.loadUrl("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Example: with showHighReward true and redHighFlag 1, a tap opens AwardActivity with
    // TURN_DRAW_HIGH and coinCount and plays no ad; with showHighReward false, it calls
    // showDoubleAd(false).
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.cdvvYilanTime -> {
                if(!countDownFinished) return
                if(!rewardAvailable) {
                    showToast("红包任务已结束，请明日再来")
                    return
                }

                ExpressAds.releaseMoney("HOMEVEDIO_DOUBLE")
                
                // The flag is cleared before dispatching, so a second tap cannot open a second
                // award. If showDoubleAd returns early on the daily quota, the flag stays cleared
                // until the next countdown finishes.
                countDownFinished = false
                if(showHighReward) {
                    when(redHighFlag) {
                        0 -> {
                            val bundle = Bundle()
                            bundle.putInt("main_cur_coin", coinCount)
                            bundle.putString("main_carrier_type", "HOMEVEDIO_DOUBLE")
                            openActivity(AwardActivity::class.java, bundle)
                        }
                        1 -> {
                            val bundle = Bundle()
                            bundle.putInt("main_cur_coin", coinCount)
                            bundle.putString("main_carrier_type", "TURN_DRAW_HIGH")
                            openActivity(AwardActivity::class.java, bundle)
                        }
                        2 -> {
                            showDoubleAd(true)
                        }
                    }
                } else {
                    showDoubleAd(false)
                }
            }
        }
    }

    // Stops the red box and the countdown before detaching the presenter, so no widget callback
    // runs after the view is released.
    override fun onDestroy() {
        super.onDestroy()
        cdvvYilanTime?.stopRedbox()
        stopCountDown()
        smallPresenter.detachView()
    }

    // Results are dropped once the activity is gone. The stored time is what initCountDownView
    // reads, and the other fields steer the next tap in onClick.
    override fun onMainVideoMsg(data: MainVideoMsgBean) {
        if(activity == null || activity!!.isFinishing) return
        //初始化倒计时
        PreferencesManager.getInstance().putInt("main_vedio_time", data.createRewardNeedTime)
        showHighReward = data.isShowHigh
        redHighFlag = data.redHighFlag
        coinCount = data.rewardDoubleCoin
        rewardAvailable = data.isToCreateReward

        if(rewardAvailable) {
            // Restarts only when the widget is idle and no box is waiting. A running countdown
            // keeps its progress, and a finished, unclaimed box is left alone.
            if (cdvvYilanTime?.isPlaying != true && !countDownFinished) {
                cdvvYilanTime?.stopRedbox()
                cdvvYilanTime?.reset()
                cdvvYilanTime?.start()
            }
        } else {
            // When the reward has ended, both the red box and the countdown are stopped until a
            // later result sets rewardAvailable again.
            cdvvYilanTime?.stopRedbox()
            stopCountDown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
