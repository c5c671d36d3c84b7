/*
 * Shows a news page in an embedded browser and runs a countdown that turns into a red box the
 * reader can tap for a coin reward. initData attaches the presenter, and its showVideoMsg callback
 * supplies the countdown length and reward mode. initData then wires up the countdown view and a
 * scroll listener; scrolling restarts NewsTimeManager's timing and the countdown while the red box
 * is not ready. The redboxReady flag, copied into AppState.newsRewardReady, gates the tap handler.
 * A tap either opens AwardActivity directly or goes through showRewardAd, which falls back to
 * AdLoader if the video ad fails before it shows.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.msdk.adapter.util.UIUtils
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.manager.NewsTimeManager
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.MainVideoMsgBean
import com.seltalia.goldspace.core.presenter.VideoWebPresenter
import com.seltalia.goldspace.mvp.view.VideoWebView
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import kotlinx.android.synthetic.main.activity_news_web.*

class NewsWebActivity : BaseActivity(), View.OnClickListener, VideoWebView {

    // Ties the presenter to this screen; initData attaches it before it requests the video
    // settings.
    private val newsWebPresenter by lazy { VideoWebPresenter() }
    // Page address from the NEWS_URL extra; it stays empty when the extra is missing, and initData
    // loads it as given.
    private var newsUrl = ""
    // Passed as main_cur_coin to AwardActivity and as the coin argument to both ad calls.
    private var currentCoin: Int = 0

    // When true, onClick picks the reward path from redHighFlag; when false, it always goes
    // through showRewardAd(false).
    private var showHigh: Boolean = false

    // Read by onClick only when showHigh is set: 0 and 1 open AwardActivity with different carrier
    // types, 2 shows the reward ad with tempStatus true, and any other value does nothing after
    // the tap has already cleared redboxReady.
    private var redHighFlag: Int = 0
    // Countdown length; the view is always given one less, so the default 30 sets it to 29.
    private var rewardNeedTime: Int = 30
    // False makes showRewardAd refuse with a toast and keeps showVideoMsg from starting the
    // countdown.
    private var toCreateReward: Boolean = false
    // Set when the countdown finishes; onClick clears it before paying out, so a second tap does
    // nothing, and the scroll listener restarts timing only while it is false.
    private var redboxReady: Boolean = false

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        newsUrl = extras?.getString("NEWS_URL", "") ?: ""
    }

    // Overwrites the settings used by setupRedboxView; loadVideoMsg is called before
    // setupRedboxView, so the view may first get the default time and then be reset here.
    override fun showVideoMsg(data: MainVideoMsgBean) {
        rewardNeedTime = data.createRewardNeedTime
        showHigh = data.isShowHigh
        redHighFlag = data.redHighFlag
        toCreateReward = data.isToCreateReward
        if (
            data.isToCreateReward)  {
            // Timing and countdown are started together so that the timing-stop listener can pause
            // the countdown later.
            cdvvYilanTime.setTime(rewardNeedTime-1)
            NewsTimeManager.getInstanceLazy().startWithTimeout()
            cdvvYilanTime.start()

        }
    }

    // Places the red box 10 dp from the end edge, centred vertically. The countdown advances only
    // while NewsTimeManager is timing, because the timing-stop listener pauses the view.
    private fun setupRedboxView() {
        val layoutParams = red_box_container.layoutParams as FrameLayout.LayoutParams
        layoutParams.rightMargin = UIUtils.dp2px(mContext, 10f)
        layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        red_box_container.layoutParams = layoutParams
        cdvvYilanTime.setOnClickListener(this)
        cdvvYilanTime?.setTime(rewardNeedTime - 1)
        cdvvYilanTime.setCountDownVideoListener(object : CountDownVideoView.CountDownVideoListener {
            override fun finish() {
                // Stops timing before the box is shown, and sets both flags so that onClick and
                // any reader of AppState see the reward as ready.
                NewsTimeManager.getInstanceLazy().stop()
                cdvvYilanTime.stop()
                cdvvYilanTime.showRedbox()
                redboxReady = true
                AppState.newsRewardReady = true
            }
        })
        NewsTimeManager.getInstanceLazy().setOnTimingStopListener(object : NewsTimeManager.OnTimingStopListener {
            override fun onTimingStop() {
                cdvvYilanTime.pause()
            }
        })
    }

    // Guards run in order: the daily video count left, whether the task is still on, then whether
    // the ad manager is busy. tempStatus is passed on to AwardActivity as main_temp_status.
    private fun showRewardAd(tempStatus: Boolean) {
        if (AppState.remainVideoCount <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        if (!toCreateReward) {
            showToast("红包任务已结束，请明日再来")
            return
        }
        if (AdManager.getInstance().isBusy()) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            // Gives back the tap that onClick took, so the red box can be tried again.
            redboxReady = true
            AppState.newsRewardReady = true
            return
        }
        AdManager.getInstance().showVideoAd(
                this, "BAIDU_NEWS", object : AdVideoListener {
            // Records that the ad showed, so a later error does not start the fallback
            // ad.
            private var adShown = false
            // redboxReady stays false here, as onClick cleared it, so the box cannot pay out
            // twice.
            override fun onRewardVerified() {
                val bundle = Bundle().apply {
                    putInt("main_cur_coin", currentCoin)
                    putBoolean("main_temp_status", tempStatus)
                    putString("main_carrier_type", "BAIDU_NEWS")
                }
                openActivity(AwardActivity::class.java, bundle)
            }

            override fun onAdShown() {
                adShown = true
            }

            // The fallback runs only if the video ad never showed and the activity is still open;
            // a loading view covers the screen until a fallback callback hides it.
            override fun onAdFailed() {
                if (adShown) return
                if (isFinishing) return
                showLoading("")
                AdLoader.load(this@NewsWebActivity, "BAIDU_NEWS", currentCoin, "",
                        object : AdFallbackListener {

                            override fun onReward() {
                                hideLoading()
                                redboxReady = false
                                val bundle = Bundle().apply {
                                    putInt("main_cur_coin", currentCoin)
                                    putBoolean("main_temp_status", tempStatus)
                                    putString("main_carrier_type", "BAIDU_NEWS")

                                }
                                openActivity(AwardActivity::class.java, bundle)
                            }

                            override fun onClose() {
                                hideLoading()
                            }

                            override fun onAdFailed() {
                                hideLoading()
                                if (AdManager.getInstance().isBusy()) {
                                    ToastUtils.show("活动太火爆了，请稍候再试~~")
                                } else {
                                    ToastUtils.show("活动太火爆了，请稍候再试。")
                                }
                            }
                        })
                // onClick cleared redboxReady before calling here. Setting it again keeps the red
                // box tappable unless the fallback pays, whose onReward clears it.
                redboxReady = true
            }
        }, currentCoin, "")
    }

    override fun onLoadError() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_web
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    // The presenter is attached before loadVideoMsg so its reply can reach showVideoMsg. The
    // reward flag is reset for each new screen.
    override fun initData() {
        newsWebPresenter.attachView(this)
        AppState.newsRewardReady = false
        newsWebPresenter.loadVideoMsg()
        setupRedboxView()
        iv_back.setOnClickListener(this)
        tv_close.setOnClickListener(this)
        browser_news.loadUrl(newsUrl)
        // View.setOnScrollChangeListener exists only from API 23; below that, only showVideoMsg
        // starts the countdown.
        if (Build.VERSION.SDK_INT >= 23) {
            browser_news.webView?.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(p0: View?, p1: Int, p2: Int, p3: Int, p4: Int) {
                    // Restarts only when no reward is waiting and timing has stopped; a countdown
                    // already under way is resumed instead of started again.
                    if (!redboxReady && !NewsTimeManager.getInstanceLazy().isTiming()) {
                        NewsTimeManager.getInstanceLazy().startWithTimeout()
                        if (cdvvYilanTime.isPlaying) {
                            cdvvYilanTime.resume()
                        } else {
                            cdvvYilanTime.start()
                        }
                    }
                }
            })
        }
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.iv_back -> {
                // Back goes through the browser history first and closes the screen only when
                // there is no page to go back to.
                if (browser_news.canGoBack()) {
                    browser_news.goBack()
                } else {
                    finish()
                }
            }

            R.id.tv_close -> finish()

            R.id.cdvvYilanTime -> {
                // Both flags are cleared before any payout path, so repeated taps cannot trigger a
                // second reward.
                if (redboxReady) {
                    redboxReady = false
                    AppState.newsRewardReady = false
                    ExpressAds.releaseMoney("BAIDU_NEWS")
                    if (showHigh) {
                        when (redHighFlag) {
                            0 -> {
                                openActivity(AwardActivity::class.java, Bundle().apply {
                                    putInt("main_cur_coin", currentCoin)
                                    putString("main_carrier_type", "BAIDU_NEWS")
                                })
                            }
                            1 -> {
                                openActivity(AwardActivity::class.java, Bundle().apply {
                                    putInt("main_cur_coin", currentCoin)
                                    putString("main_carrier_type", "TURN_DRAW_HIGH")
                                })
                            }
                            2 -> {
                                showRewardAd(true)
                            }
                        }
                    } else {
                        showRewardAd(false)
                    }
                }

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching the listener stops NewsTimeManager from calling pause on this activity's
        // countdown view after it is destroyed.
        NewsTimeManager.getInstanceLazy().setOnTimingStopListener(null)
        browser_news.destroyWebView()
    }

    override fun onResume() {
        super.onResume()
        // Only for logged-in users: the box is redrawn to match redboxReady, undoing the hide done
        // in onStop.
        if (UserManager.getInstance().isLogin()) {
            if (redboxReady) {
                cdvvYilanTime.showRedbox()
            } else {
                cdvvYilanTime.stopRedbox()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (UserManager.getInstance().isLogin()) {
            // Stops timing and pauses the countdown so that time away from the screen does not
            // count toward the reward.
            NewsTimeManager.getInstanceLazy().stop()
            cdvvYilanTime.pause()
            if (redboxReady) {
                cdvvYilanTime.stopRedbox()
            }
        }
    }
}
