/*
 * Shows a step counter with collectable bubbles and pays coin rewards for walking through rewarded
 * videos. Each onResume reloads an express ad into fl_ad_walk and asks the presenter for walk
 * data, which arrives in showWalk and sets up the StepView. Tapping the main button goes to the
 * presenter's drinkWater, and showWalkCount plays the video with the count it receives. Tapping a
 * bubble plays the video with bubbleCoin. showRewardAd guards the request, plays the video and
 * falls back to AdLoader when the video fails before being shown; either path ends in
 * AwardActivity.
 */
package com.seltalia.goldspace.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.R
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.ad.express.ExpressCallback
import com.seltalia.goldspace.ad.express.InMoneyExpress
import com.seltalia.goldspace.common.AppState
import com.seltalia.goldspace.core.presenter.WalkPresenter
import com.seltalia.goldspace.mvp.view.WalkView
import com.seltalia.goldspace.mvp.model.WalkBean
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.goldspace.ui.widgets.StepView
import com.seltalia.goldspace.utils.ViewUtils
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import kotlinx.android.synthetic.main.activity_walk.*

class WalkActivity : BaseActivity(), View.OnClickListener, WalkView, StepView.StepViewListener {


    private val walkPresenter by lazy { WalkPresenter() }
    // Nullable so that express ad callbacks arriving after onDestroy, which sets it to null, add
    // nothing through the safe calls.
    private var adContainer: FrameLayout? = null
    // Coin amount for every bubble, taken from the latest showWalk data and used when a bubble is
    // tapped.
    private var bubbleCoin = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_walk
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initData() {
        walkPresenter.attachView(this)
        adContainer = findViewById(R.id.fl_ad_walk)
        initListener()
    }

    private fun initListener() {
        ivWalkBack.setOnClickListener(this)
        svWalk.setStepViewListener(this)
    }

    // Hides the three buttons, then sets up bubbles numbered from 1; for example, bubbleCount 3
    // sets bubbles 1, 2 and 3. The button is enabled or disabled from isWalk, and its text comes
    // from walkText.
    override fun showWalk(data: WalkBean) {
        svWalk.setThreeBtnGone()
        bubbleCoin = data.bubbleCoin
        val bubbleCount = data.bubbleCount
        for (i in 0 until bubbleCount) {
            svWalk.setWaterTextviewLayout(i + 1, 0)
        }
        svWalk.setWaterMaxProgress(data.maxWalk)
        svWalk.setWaterProgress(data.walk, data.maxWalk)
        if (data.isWalk) {
            svWalk.setTvDrinkBtnEnable()
        } else {
            svWalk.setTvDrinkBtnNone()
        }
        svWalk.setTvDrinkBtnText(data.walkText)

    }

    // The count is used as the coin amount for a WALK reward video, with no extra id.
    override fun showWalkCount(count: Int) {
        showRewardAd(count, "WALK", "")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivWalkBack -> {
                finish()
            }
        }
    }

    // Releases the WALK express ad before either path. An id of 0 is the main button and goes to
    // the presenter; any other id is a bubble and uses bubbleCoin.
    override fun clickWater(id: Int, waterCoin: String) {
        //步数奖励处理
        ExpressAds.releaseMoney("WALK")
        if (id == 0) {
            walkPresenter.drinkWater()
        } else {
            showRewardAd(bubbleCoin, "WALK_BUBBLE", "")
        }

    }

    // Stops with a toast when no videos remain today or the ad manager is busy. On a verified
    // reward from the video or the fallback, it releases that carrier's express ad and opens
    // AwardActivity with the coin, carrier type and extra id.
    private fun showRewardAd(coin: Int, carrierType: String, extraId: String) {
        if (AppState.remainVideoCount <= 0) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        if (AdManager.getInstance().isBusy()) {
            ToastUtils.show("活动太火爆了，请稍候再试~~")
            return
        }
        AdManager.getInstance().showVideoAd(this, carrierType, object : AdVideoListener {
            private var adShown = false
            override fun onRewardVerified() {
                ExpressAds.releaseMoney(carrierType)
                val msgBundle = Bundle()
                msgBundle.putInt("main_cur_coin", coin)
                msgBundle.putString("main_carrier_type", carrierType)
                msgBundle.putString("main_extra_id", extraId)
                openActivity(AwardActivity::class.java, msgBundle)
            }
            override fun onAdShown() { adShown = true }
            override fun onAdFailed() {
                // Once the ad has shown, a later failure does not start the fallback ad.
                if (adShown) return
                // The loading indicator stays up until the fallback reports a reward, a close or a
                // failure, and each of these hides it.
                showLoading("")
                AdLoader.load(this@WalkActivity, carrierType, coin, extraId,
                        object : AdFallbackListener {
                            override fun onReward() {
                                hideLoading()
                                ExpressAds.releaseMoney(carrierType)
                                val msgBundle = Bundle()
                                msgBundle.putInt("main_cur_coin", coin)
                                msgBundle.putString("main_carrier_type", carrierType)
                                msgBundle.putString("main_extra_id", extraId)
                                openActivity(AwardActivity::class.java, msgBundle)
                            }
                            override fun onClose() {
                                hideLoading()
                            }
                            override fun onAdFailed() {
                                hideLoading()
                                // Both branches show a toast; only the wording differs between the
                                // busy and the free case.
                                if (AdManager.getInstance().isBusy()) {
                                    ToastUtils.show("活动太火爆了，请稍候再试~~")
                                    return
                                }
                                ToastUtils.show("活动太火爆了，请稍候再试。")
                            }
                        })
            }
        }, coin, extraId)
    }

    // Both the load and the render callbacks detach the ad view from any previous parent and
    // replace the container's content with it, so repeated loads on each onResume keep just one ad
    // view.
    private fun loadExpressAd() {

        ExpressAds.loadMoney(object : ExpressCallback {
            override fun loadSuccess(adView: FrameLayout) {
                adView?.let {
                    ViewUtils.removeFromParent(it)
                    adContainer?.removeAllViews()
                    adContainer?.addView(it)
                }
            }

            override fun renderSuccess(adView: FrameLayout): Boolean {
                // Returns false without adding the view once the activity is finishing.
                if (this@WalkActivity.isFinishing) {
                    return false
                }
                adView?.let {
                    ViewUtils.removeFromParent(it)
                    adContainer?.removeAllViews()
                    adContainer?.addView(it)
                    return true
                }
                return false
            }

            override fun loadFail() {

            }

        }, "WALK")
    }


    // Stops the step view animation, drops the ad view and container, releases the WALK express ad
    // and detaches the presenter, so later presenter results have no view.
    override fun onDestroy() {
        super.onDestroy()
        svWalk?.destoryAnim()
        adContainer?.removeAllViews()
        adContainer = null
        ExpressAds.releaseMoney("WALK")
        walkPresenter.detachView()
    }

    // Runs on every return to the screen, so both the ad and the walk data are refreshed each
    // time.
    override fun onResume() {
        super.onResume()
        loadExpressAd()
        walkPresenter.fetchWalkData()
    }
}
