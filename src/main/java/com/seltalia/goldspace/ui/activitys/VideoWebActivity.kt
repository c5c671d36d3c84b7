/*
 * Shows a web page from the NEWS_URL extra next to a countdown widget that turns into a tappable
 * red box when it finishes, then pays out a coin reward through AwardActivity. The presenter's
 * showVideoMsg supplies the countdown length and the flags that choose the reward path. onClick
 * claims the box at most once per showing, by clearing redBoxShown. The claim either opens
 * AwardActivity directly or goes through showDoubleReward. showDoubleReward plays a rewarded video
 * and falls back to AdLoader if the video fails before it is shown. onResume and onStop pause and
 * resume the countdown, or the red box, to match that same flag.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.core.presenter.VideoWebPresenter
import com.seltalia.goldspace.mvp.view.VideoWebView
import com.seltalia.goldspace.manager.UserManager
import com.seltalia.goldspace.mvp.model.MainVideoMsgBean
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.widgets.CountDownVideoView
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import kotlinx.android.synthetic.main.activity_video_web.*

class VideoWebActivity : BaseActivity(),View.OnClickListener,VideoWebView{

    override fun hasToolbar() = true

    // True while the red box can be claimed; onClick clears it, and onResume and onStop read it to
    // choose between the countdown and the red box.
    private var redBoxShown = false
    // Coin amount forwarded to AdManager, AdLoader and every AwardActivity launch from this
    // screen.
    private var curCoin = 0
    // Copied from the presenter data; when false, showDoubleReward stops with a toast and
    // showVideoMsg does not start the countdown.
    private var toCreateReward = false
    // Together with redHighFlag, picks the claim path in onClick; when false, the claim always
    // goes through showDoubleReward(false).
    private var showHigh = false
    private var redHighFlag = 0
    private val newsWebPresenter by lazy { VideoWebPresenter() }
    private var newsUrl = ""

    // Passed to setTime only in showVideoMsg, which overwrites it first, so the default of 30 is
    // never handed to the widget.
    private var createRewardNeedTime = 30


    override fun getLayoutId(): Int = R.layout.activity_video_web

    // Pins the red box container to the vertical centre of the right edge. When the countdown
    // finishes, it stops the timer, swaps in the red box and marks it claimable.
    private fun initCountDownView(){
        val params = red_box_container.layoutParams as FrameLayout.LayoutParams

        params.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        red_box_container.layoutParams = params
        cdvvYilanTime.setOnClickListener(this)
        cdvvYilanTime.setCountDownVideoListener(object : CountDownVideoView.CountDownVideoListener{
            override fun finish() {
                cdvvYilanTime.stop()
                cdvvYilanTime.showRedbox()
                redBoxShown = true
            }
        })
    }

    override fun getBundleExtras(bundle: Bundle?) {
        super.getBundleExtras(bundle)
        // A null bundle or an absent key both leave newsUrl as an empty string.
        newsUrl = bundle?.getString("NEWS_URL","") ?: ""
    }

    // Checks in order that videos remain today, that the reward task is still active and that the
    // ad manager is free; the first failing check shows a toast. It then plays the video, and a
    // verified reward opens AwardActivity with tempStatus attached.
    private fun showDoubleReward(tempStatus: Boolean){
        if (AppState.remainVideoCount <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        if(!toCreateReward){
            showToast("红包任务已结束，请明日再来")
            return
        }
        if (AdManager.getInstance().isBusy()) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            // Gives back the tap that onClick took, so the red box can be tried again.
            redBoxShown = true
            return
        }
        AdManager.getInstance().showVideoAd(this, "SMALLHOMEVEDIO_DOUBLE",
                object : AdVideoListener {
                    // Set when the ad shows, so a failure reported afterwards does not start
                    // the fallback ad.
                    private var adShown = false
                    override fun onRewardVerified() {
                        val msgBundle = Bundle()
                        msgBundle.putInt("main_cur_coin", curCoin)
                        msgBundle.putBoolean("main_temp_status", tempStatus)
                        msgBundle.putString("main_carrier_type", "SMALLHOMEVEDIO_DOUBLE")
                        openActivity(AwardActivity::class.java, msgBundle)
                    }
                    override fun onAdShown() { adShown = true }
                    override fun onAdFailed() {
                        if (adShown) return
                        // No fallback is started for a closing screen, because it would show
                        // loading and launch AdLoader on it.
                        if (this@VideoWebActivity.isFinishing) {
                            return
                        }
                        // The loading indicator stays up until the fallback calls onReward,
                        // onClose or onAdFailed, each of which hides it.
                        showLoading("")
                        AdLoader.load(this@VideoWebActivity, "SMALLHOMEVEDIO_DOUBLE", curCoin, "",
                                object : AdFallbackListener {
                                    override fun onReward() {
                                        hideLoading()
                                        redBoxShown = false
                                        val msgBundle = Bundle()
                                        msgBundle.putInt("main_cur_coin", curCoin)
                                        msgBundle.putBoolean("main_temp_status", tempStatus)
                                        msgBundle.putString("main_carrier_type", "SMALLHOMEVEDIO_DOUBLE")
                                        openActivity(AwardActivity::class.java, msgBundle)
                                    }

                                    override fun onClose() {
                                        hideLoading()
                                    }

                                    override fun onAdFailed() {
                                        hideLoading()
                                        // When the manager is busy, the fallback failure ends
                                        // silently; otherwise a toast is shown.
                                        if (AdManager.getInstance().isBusy()) return
                                        ToastUtils.show("活动太火爆了，请稍候再试。")
                                    }
                                })
                        // Restores the flag the tap cleared so the red box can be tapped again
                        // unless the fallback pays, whose onReward clears it.
                        redBoxShown = true
                    }
                }, curCoin, "")
    }

    override fun showVideoMsg(data: MainVideoMsgBean) {
        createRewardNeedTime = data.createRewardNeedTime
        showHigh = data.isShowHigh()
        redHighFlag = data.redHighFlag
        toCreateReward = data.isToCreateReward
        if (data.isToCreateReward) {
            cdvvYilanTime.setTime(createRewardNeedTime)
            cdvvYilanTime.start()
        }
    }

    // Back first steps through the web view's history and only closes the screen when there is no
    // page left to return to.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if(browser_news.canGoBack()){
                    browser_news.goBack()
                }else{
                    finish()
                }
            }
            R.id.tv_close ->{
                finish()
            }
            R.id.cdvvYilanTime -> {
                // Claims only while the box is showing; clearing the flag first stops a second tap
                // from paying twice.
                if (redBoxShown) {
                    redBoxShown = false
                    ExpressAds.releaseMoney("SMALLHOMEVEDIO_DOUBLE")
                    if (showHigh) {
                        // redHighFlag 决定红包的领取方式
                        when (redHighFlag) {
                            // For example, redHighFlag 0 opens AwardActivity with
                            // SMALLHOMEVEDIO_DOUBLE and 1 opens it with TURN_DRAW_HIGH, both
                            // without a video, while 2 plays the video with tempStatus true. Any
                            // other value does nothing, and the tap is still used up.
                            0 -> {
                                val msgBundle = Bundle()
                                msgBundle.putInt("main_cur_coin", curCoin)
                                msgBundle.putString("main_carrier_type", "SMALLHOMEVEDIO_DOUBLE")
                                openActivity(AwardActivity::class.java, msgBundle)
                            }
                            1 -> {
                                val msgBundle = Bundle()
                                msgBundle.putInt("main_cur_coin", curCoin)
                                msgBundle.putString("main_carrier_type", "TURN_DRAW_HIGH")
                                openActivity(AwardActivity::class.java, msgBundle)
                            }
                            2 -> {
                                showDoubleReward(true)
                            }
                        }
                    } else {
                        showDoubleReward(false)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        browser_news.destroyWebView()
    }

    // For logged-in users only: with no claimable box, it hides the red box and resumes a paused
    // countdown or starts a new one; otherwise it shows the red box again.
    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isLogin()) {
            if (!redBoxShown) {
                cdvvYilanTime.stopRedbox()
                if (cdvvYilanTime.isPlaying()) {
                    cdvvYilanTime.resume()
                } else {
                    cdvvYilanTime.start()
                }
            } else {
                cdvvYilanTime.showRedbox()
            }
        }
    }

    // Mirrors onResume: it pauses the countdown, or stops the red box animation, so neither runs
    // while the screen is hidden.
    override fun onStop() {
        super.onStop()
        if (UserManager.getInstance().isLogin()) {
            if (!redBoxShown) {
                cdvvYilanTime.pause()
            } else {
                cdvvYilanTime.stopRedbox()
            }
        }
    }

    override fun onLoadError() {

    }

    // The view is attached before loadVideoMsg, so the presenter has a target for showVideoMsg.
    override fun initData() {
        newsWebPresenter.attachView(this)
        newsWebPresenter.loadVideoMsg()
        initCountDownView()
        iv_back.setOnClickListener(this)
        tv_close.setOnClickListener(this)
        browser_news.loadUrl(newsUrl)
    }

}
